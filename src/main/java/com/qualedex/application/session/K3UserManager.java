/*
 * Holds the signed-in user, a device identifier and push-service state, reached through one lazily
 * created instance. The user is read from an AppPreferences JSON entry when the instance is built
 * and again on demand. setUser copies a new user into the held object and persists it along with
 * its mobile number. It then binds the push alias and tag and syncs user info through
 * AppNavigator. Login state is judged from the held user's id, and logout drops the user and its
 * stored JSON but keeps the saved username.
 */
package com.qualedex.application.session;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.qualedex.application.K3Application;
import app.merchant.AppNavigator;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import log.Logger;
import app.util2.DeviceUtils;
import app.util2.JsonUtils;
import app.util2.AppPreferences;

public class K3UserManager {
    private static final String TAG = "UserManager";

    private Context mContext;

    private static K3UserManager mInstance;

    private User mUser;

    private ShareUser mShareUser;

    private String mUDID;               //设备唯一标识符:device_id

    private String mPushClientID;       //个推ClientID

    private static final String KEY_USER = "user";

    private static final String KEY_USER_UDID = "user_udid";

    private static final String KEY_USER_USERNAME = "user_username";

    public static K3UserManager init(Context context) {
        if (mInstance == null) {
            mInstance = new K3UserManager(context);
        }
        return mInstance;
    }

    private K3UserManager(Context context) {
        this.mContext = context;
        this.mUser = getCacheUser();
    }

    /**
     * The held User is reused and filled by copy, so references obtained earlier from getUser
     * reflect the new data. The alias binding goes through the application's user manager, not
     * through this object directly.
     */
    public void setUser(User user) {
        if (mUser == null) {
            mUser = new User();
        }
        mUser.copy(user);
        saveCacheUser(user);
        saveUsername(user.getMobile());
        K3Application.getInstance().getUserManager().pushBandAlias();
        AppNavigator.syncUserInfo();
    }

    public User getUser() {
        if (mUser == null) {
            mUser = getCacheUser();
        }
        return mUser;
    }

    private User getCacheUser() {
        String user = AppPreferences.getString(KEY_USER);
        return JsonUtils.parseObject(user, User.class);
    }

    private void saveCacheUser(User user) {
        AppPreferences.putString(KEY_USER, JsonUtils.toJSONString(user));
    }

    public String getUsername() {
        return AppPreferences.getString(KEY_USER_USERNAME);
    }

    private void saveUsername(String username) {
        AppPreferences.putString(KEY_USER_USERNAME, username);
    }

    /**
     * Lookup order is memory, then the stored preference, then DeviceUtils. An id taken from the
     * device is written back so later launches reuse it, while setUDID changes only the in-memory
     * value.
     */
    public String getUDID() {
        if (TextUtils.isEmpty(mUDID)) {
            mUDID = AppPreferences.getString(KEY_USER_UDID);
        }

        if (TextUtils.isEmpty(mUDID)) {
            mUDID = DeviceUtils.getDeviceId(mContext);
            AppPreferences.putString(KEY_USER_UDID, mUDID);
        }

        return mUDID;
    }

    public void setUDID(String udid) {
        mUDID = udid;
    }

    public String getPushClientID() {
        return mPushClientID;
    }

    public void setPushClientID(String clientID) {
        mPushClientID = clientID;
    }

    /**
     * Reads the field directly, without the cache reload that getUser performs.
     */
    public boolean isLogin() {
        return mUser != null && !TextUtils.isEmpty(mUser.getUser_id());
    }

    public void logout() {
        mUser = null;
        AppPreferences.remove(KEY_USER);
    }


    /**
     * 绑定别名
     */
    //个推绑定用户  设备消息推送设置别名
    public void pushBandAlias() {
        // Nothing is bound until setPushClientID has supplied an id, and nothing here retries, so
        // the binding only happens if this runs again after the id arrives.
        if (TextUtils.isEmpty(mPushClientID)) {
            Logger.d(TAG, "个推还未注册 ClientID = null");
        } else {
            Logger.d(TAG, "个推注册成功 ClientID = " + mPushClientID);
            boolean result = PushManager.getInstance().bindAlias(K3Application.getInstance(), getUser().getUser_id());
            Logger.d(TAG, "个推别名绑定:" + result);
            int type = getUser().getType();
            String tag_Name;
            // Maps the user type to a single tag: 1 and 0 get their own names, 3 its own, and any
            // other value the last one, so type 2 falls to the final branch.
            if (type == 1) {
                tag_Name = "supplier";
            } else if (type == 0) {
                tag_Name = "seller";
            } else if (type == 3) {
                tag_Name = "renlano";
            } else {
                tag_Name = "sheyin";
            }
            int count = 1;
            Tag[] tags = new Tag[count];
            for (int i = 0; i < count; i++) {
                Tag tag = new Tag();
                tag.setName(tag_Name);
                tags[i] = tag;
            }

            // setTag counts as successful only when it returns 0; the current time in
            // milliseconds, as a string, is passed as its third argument.
            boolean is_tag = PushManager.getInstance().setTag(K3Application.getInstance(), tags, String.valueOf(System.currentTimeMillis())) == 0;
            Logger.d(TAG, "个推标签绑定:" + is_tag);
        }
    }

    //个推解除用户绑定  每设备消息推送解除别名
    public void pushUnBandAlias() {
        boolean result = PushManager.getInstance().unBindAlias(K3Application.getInstance(), getUser().getUser_id(), false);
        Logger.d(TAG, "个推别名解除绑定:" + result);
    }

    /**
     * 获取分享用户信息
     */
    public ShareUser getShareUser() {
        return mShareUser;
    }

    public void setShareUser(ShareUser shareUser) {
        mShareUser = shareUser;
    }
}
