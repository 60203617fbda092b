/*
 * Stand-in for ShareSDK's Platform, which no registry serves: one sign-in and share platform (WeChat,
 * QQ ...). No platform client can be reached here, so a sign-in (showUser) and a share end as if the
 * user cancelled (listener.onCancel), unless a test has set the platform's user with
 * ShareSDK.setPlatformUser: then they complete (listener.onComplete) with that user. Listeners are
 * called at once, on the calling thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The user signed in on this device; empty until a sign-in completes. */
    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the web page instead of the platform's app. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Forgets the user signed in on this device. */
    public void removeAccount(boolean removeCookie) {
        db.copyFrom(null);
    }

    /** Signs in and fetches the user (account null: the user of the device). */
    public void showUser(String account) {
        PlatformDb user = ShareSDK.platformUser(name);
        PlatformActionListener l = listener;
        if (user == null) {
            if (l != null) {
                l.onCancel(this, ACTION_USER_INFOR);
            }
            return;
        }
        db.copyFrom(user);
        if (l != null) {
            l.onComplete(this, ACTION_USER_INFOR, db.toMap());
        }
    }

    /** Shares params; signed-in (test-set) users complete, otherwise the user cancels. */
    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (ShareSDK.platformUser(name) == null) {
            l.onCancel(this, ACTION_SHARE);
        } else {
            l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What a share sends. */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imagePath;
        private String imageUrl;
        private String url;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
