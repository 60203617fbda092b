/*
 * Stand-in for Getui's Tag (com.igexin.sdk), which no registry serves: one push tag, by name.
 */
package com.igexin.sdk;

public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
