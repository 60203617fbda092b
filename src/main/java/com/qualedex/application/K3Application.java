/*
 * Application subclass that runs process start-up and holds app-wide state. onCreate publishes
 * itself through two static fields, initialises configuration, image loading and a ServiceLocator,
 * then does main-process work (logger and activity tracking) or, on Android P and later in other
 * processes, gives WebView its own data directory. Getters lazily create and cache the push,
 * product, setting and user managers that other methods share. Lifecycle callbacks maintain
 * ActivityStack and a weak reference to the last resumed activity, clear products when
 * MainActivity pauses, and open home when the last non-main activity is destroyed.
 */
package com.qualedex.application;

import startup.AppInitializer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import app.filter.FilterMenuRepository;
import app.filter.IdCounterStore;
import app.filter.PushMessageHandler;
import app.filter.UserManager;
import app.merchant.AppNavigator;
import app.net.ClientUtils;
import app.res.AppConfig;
import app.util2.AppPreferences;
import app.util2.DeviceUtils;

import com.qualedex.application.model.User;
import com.qualedex.application.ui.main.MainActivity;
import com.qualedex.component.app.ActivityStack;
import com.qualedex.component.app.FrameApplication;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.List;

import ui.topsnackbar.ImageLoader;

import ad.ServiceLocator;

public class K3Application extends FrameApplication {

    /**
     * Set in onCreate, so getInstance returns null before this application's onCreate runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static K3Application mApplication;

    public static K3Application getInstance() {
        return mApplication;
    }

    /** The same instance under the name Kotlin callers read (K3Application.instance). */
    @SuppressLint("StaticFieldLeak")
    public static K3Application instance;

    @Override
    public com.qualedex.component.app.AppConfig onBuildFrameConfiguration() {
        return new com.qualedex.component.app.AppConfig.Builder()
                .setEnabled(false)
                .build();
    }

    /**
     * Weak so holding the last resumed activity does not keep it alive after it is destroyed.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Manager fields start null and are filled by their getters on first call.
     */
    private IdCounterStore mProductManager;
    private FilterMenuRepository mSettingConfigManager;
    private PushMessageHandler mMessageHandleManager;
    private UserManager mUserManager;
    private ServiceLocator mK3UIKit;

    public List<ApplicationInfo> apkInfos = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Both static references are set before the init calls below, so getInstance is non-null
        // for code they run.
        mApplication = this;
        instance = this;
        AppConfig.init(this);
        AppInitializer.init(this);
        ImageLoader.init(ClientUtils.getUserAgent());

        // An empty builder yields a VM policy with no checks, replacing any earlier one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Below Android P the package name is used as the process name, so every process then
        // takes the main-process branch below.
        String processName = getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        mK3UIKit = new ServiceLocator();
        mK3UIKit.initialize2(this);

        // Android P and later forbid sharing one WebView data directory across processes, hence
        // the suffix for non-main processes.
        if (getPackageName().equals(processName)) {
            // 主进程才需要的 初始化
            initLogger();
            registerActivityLifecycleCallbacks();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 非主进程使用独立的 WebView 数据目录
            WebView.setDataDirectorySuffix(processName);
        }

        // preInit runs on every start; full SDK start via initAfterPrivacy waits until the stored
        // privacy_agreement flag is true.
        UMConfigure.preInit(getApplicationContext(), null, null);
        boolean agree = AppPreferences.getBoolean("privacy_agreement");
        if (agree) {
            ServiceLocator.initAfterPrivacy(getApplicationContext());
        }
    }

    private void initLogger() {
    }

    private void registerActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is pushed here and removed in onActivityDestroyed,
                // keeping the stack in step with live activities.
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Replaced on each resume and not cleared on pause, so getCurrentActivity returns
                // the last resumed activity while it lives.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof MainActivity) {
                    // Goes through the lazy getter, so the product manager is created first if it
                    // was still null.
                    K3Application.getInstance().getProductManager().clear();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
                // Rotation and MainActivity are excluded; e.g. backing out of a lone detail screen
                // empties the stack, so home is opened.
                if (!(activity instanceof MainActivity)
                        && !activity.isChangingConfigurations()
                        && ActivityStack.getInstance().getTopActivity() == null) {
                    AppNavigator.openHome(activity);
                }
            }
        });
    }

    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory drops the image loader's memory cache; onTrimMemory only passes the level to
        // the superclass.
        ImageLoader.clearMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    public PushMessageHandler getMessageHandleManager() {
        // Built from the application context on first call and reused afterwards; the other three
        // getters work the same way.
        if (mMessageHandleManager == null) {
            mMessageHandleManager = PushMessageHandler.getInstance(getApplicationContext());
        }
        return mMessageHandleManager;
    }

    public IdCounterStore getProductManager() {
        if (mProductManager == null) {
            mProductManager = IdCounterStore.obtain(getApplicationContext());
        }
        return mProductManager;
    }

    public FilterMenuRepository getSettingConfigManager() {
        if (mSettingConfigManager == null) {
            mSettingConfigManager = FilterMenuRepository.obtain(getApplicationContext());
        }
        return mSettingConfigManager;
    }

    public UserManager getUserManager() {
        if (mUserManager == null) {
            mUserManager = UserManager.getInstance(getApplicationContext());
        }
        return mUserManager;
    }

    /** Whether the signed-in user is a merchant (supplier, role type 1). */
    public boolean isMerchant() {
        // No signed-in user gives false rather than a null dereference.
        User user = getUserManager().getUser();
        return user != null && user.getType() == 1;
    }

    public boolean isNewVersion() {
        // Reads the code stored by the previous call, then overwrites it, so only the first call
        // after an install or update returns true: stored 12, installed 13 stores 13 and returns
        // true; a second call returns false. A first run reads default 0, so it also returns true.
        int verCode = DeviceUtils.getVersionCode(this);
        int verCodeOld = AppPreferences.getInt("preference_app_version_code", 0);
        AppPreferences.putInt("preference_app_version_code", verCode);
        return verCodeOld != verCode;
    }

    public void logout() {
        // The alias is unbound before logout while the user is still current; then cached products
        // are cleared and tracking is turned off.
        getUserManager().unbindCurrentAlias();
        getUserManager().logout();
        getProductManager().clear();
        AppNavigator.disableTracking();
    }

}
