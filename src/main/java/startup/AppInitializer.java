package startup;

import android.app.Activity;
import android.text.TextUtils;

import com.evrafen.basic.base.AppGlobals;
import com.qualedex.application.K3Application;
import com.qualedex.application.db.AppDatabase;
import com.qualedex.application.db.DBClient;
import com.qualedex.application.model.User;

import app.filter.UserManager;
import app.res.AppConfig;
import app.merchant.AppNavigator;
import app.message.migration.LegacyMessageMigrator;
import app.message.migration.LegacyProductMigrator;
import log.Logger;
import message.MessageSender;

/**
 * Start-up work of K3Application.onCreate, run once AppConfig has been read: the globals that
 * the base screens and ErrorMessages read, the signed-in user restored before any screen asks
 * for it, and the one-off moves of the old version's local data.
 */
public final class AppInitializer {

    private static final String TAG = "AppInitializer";
    private static final String VISITOR_DATABASE = "visitor";

    private AppInitializer() {
    }

    public static void init(K3Application application) {
        // FrameApplication registered the message bus; kept, and the session-expired handler
        // that ErrorMessages runs on 401/10086/10087 is added.
        MessageSender sender = AppGlobals.getConfig();
        AppGlobals.init(application, null, () -> sender, () -> {
            onSessionExpired(application);
            return kotlin.Unit.INSTANCE;
        }, null, null);

        // Restores the saved session now, so screens and requests see the user from the start.
        UserManager userManager = application.getUserManager();
        AppNavigator.syncUserInfo();

        migrateLegacyData(application, userManager);
    }

    /** Runs on the main thread: signs out and opens the login page over the current screen. */
    private static void onSessionExpired(K3Application application) {
        AppGlobals.getMainHandler().post(() -> {
            if (application.getUserManager().hasLoggedInUser()) {
                application.logout();
            }
            Activity activity = application.getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                AppNavigator.openLogin(activity);
            }
        });
    }

    /**
     * The old browse history and messages go into the current account's database (the visitor's
     * when signed out); each migrator does nothing unless the old storage mode is configured, and
     * keeps the old data for a retry on the next start when it fails.
     */
    private static void migrateLegacyData(K3Application application, UserManager userManager) {
        if (!"sqlite_global_v2".equals(AppConfig.legacyDatabaseMode)) {
            return;
        }
        User user = userManager.getUser();
        String userId = user == null ? null : user.getUser_id();
        String databaseName = TextUtils.isEmpty(userId) ? VISITOR_DATABASE : userId;
        String username = userManager.getUsername();
        new Thread(() -> {
            try {
                AppDatabase database = DBClient.Companion.getInstance().getDB(databaseName);
                LegacyProductMigrator.INSTANCE.migrateIfNeeded(application, databaseName, database);
                LegacyMessageMigrator.INSTANCE.migrate(application, databaseName, database, username);
            } catch (RuntimeException e) {
                Logger.error(TAG, "旧版数据迁移失败: " + e.getMessage());
            }
        }, "legacy-migration").start();
    }
}
