/*
 * Stand-in for ShareSDK's PlatformDb, which no registry serves: the signed-in user of a platform as
 * the platform reported it (id, name, icon, gender and any other fields by key).
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> fields = new HashMap<>();

    public PlatformDb() {
    }

    /** A user as a test has a platform report it; gender is "m" or "f". */
    public PlatformDb(String userId, String userName, String userIcon, String userGender) {
        put("userID", userId);
        put("nickname", userName);
        put("icon", userIcon);
        put("gender", userGender);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    void copyFrom(PlatformDb other) {
        fields.clear();
        if (other != null) {
            fields.putAll(other.fields);
        }
    }

    HashMap<String, Object> toMap() {
        return new HashMap<String, Object>(fields);
    }
}
