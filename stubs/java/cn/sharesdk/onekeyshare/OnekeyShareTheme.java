/*
 * Stand-in for ShareSDK's OnekeyShareTheme, which no registry serves: the look of the share panel.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
