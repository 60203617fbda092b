/*
 * Turns incoming push payloads into stored messages and system notifications, and holds a chain of
 * account-linking dialogs. onPushReceived parses the text and saves it, then posts
 * handlePushMessage to the main looper. handlePushMessage picks a tap target from the message type
 * and passes it, with fallback title and body, to postNotification. The single instance shares one
 * context, one NotificationManager and one main-thread Handler, whose callback shows the link
 * dialog for what == 1. bindAlias records the push client id and syncs the alias only when a user
 * is logged in.
 */
package app.filter;

import dialog.DialogHelper;

import com.qualedex.application.ui.login.LoginActivity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.db.AppMessage;
import com.qualedex.application.model.PushMessage;
import com.qualedex.application.ui.main.MainActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

import app.res.AppConfig;

import app.util.AppUtils;

import app.message.migration.BrowseHistoryStore;

import log.Logger;

public class PushMessageHandler {
    private static final String TAG = "K3MessageHandleManager";

    private final Context context;
    private final NotificationManager notificationManager;

    private Handler handler;
    /**
     * Returning false lets the Handler's own handleMessage run after this callback. Only what == 1
     * does anything, and it opens the link dialog on the main thread.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    showBindAccountDialog();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    };

    private static PushMessageHandler instance;

    /**
     * Lazy singleton: the first caller's context is kept in the static field, and later calls
     * ignore their argument.
     */
    public static PushMessageHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PushMessageHandler(context);
        }
        return instance;
    }

    private PushMessageHandler(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Bound to the main looper, so posted runnables and callback messages can touch dialogs
        // and activities whichever thread calls in.
        this.handler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Chooses where a tap on the notification leads. Types 0, 1 and any unlisted type open
     * WebViewActivity with the message URL. Type 2 opens MainActivity, but when MainActivity is
     * the current activity and the level is above 5, it hands the message to that activity and
     * posts with no content intent. Example: type 2, level 6, MainActivity current gives a null
     * intent; level 5 gives the MainActivity intent.
     */
    private void handlePushMessage(PushMessage message) {
        PendingIntent pendingIntent;
        switch (message.getType()) {
            case 0: {// 内部跳转浏览器
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", context.getString(R.string.message_title));
                intent.putExtra("url", message.getUrl());
                // Request code 0 with FLAG_UPDATE_CURRENT makes web notifications share one
                // PendingIntent, whose extras are replaced by those of the newest message.
                pendingIntent = PendingIntent.getActivity(context,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            case 1:
            // default shares this body with case 1, so unknown types become web links. Case 2
            // below is still matched by its own label even though it follows default.
            default: {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", context.getString(R.string.message_title));
                intent.putExtra("url", message.getUrl());
                pendingIntent = PendingIntent.getActivity(context,
                        0,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            }
            case 2: {
                Activity activity = K3Application.getInstance().getCurrentActivity();
                if (activity != null && activity instanceof MainActivity) {
                    // Level above 5 is handled inside the running activity. The notification is
                    // still posted below, but without a tap action.
                    if (message.getLevel() > 5) {
                        ((MainActivity) activity).handlePushMessage(message);
                        pendingIntent = null;
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(context,
                                0,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(context,
                            0,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                break;
            }
        }
        // A null or empty title or body falls back to fixed text, so the notification never shows
        // an empty title or body.
        String title = message.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "新消息";
        }
        String msging = message.getMsg();
        if (TextUtils.isEmpty(msging)) {
            msging = "您有一条新的消息提醒";
        }
        postNotification(pendingIntent, title, msging);
    }

    /**
     * Queues work on the main looper, where runnables run in posting order.
     */
    private void post(Runnable r) {
        handler.post(r);
    }

    /**
     * 显示绑定
     */
    private void showBindAccountDialog() {
        Activity activity = K3Application.getInstance().getCurrentActivity();
        // The first button opens LoginActivity from the current activity. The second moves to the
        // unlink confirmation, which can loop back here.
        DialogHelper.newDialogWithTextButtons(activity,
                "关联", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }, "不关联",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUnbindDialog();
                    }
                },
                "绑定用户名*关联手机号",
                "亲，系统暂未检测到你的手机号和用户名有关联！如需要手机号登录时产生的数据和用户名登陆时产生的数据共享，则需要关联。")
                .show();
    }

    /**
     * 显示取消绑定
     */
    private void showUnbindDialog() {
        Activity activity = K3Application.getInstance().getCurrentActivity();
        // The first button returns to the link dialog. The second ends the chain with the notice
        // from showUnbindNotice.
        DialogHelper.newDialogWithTextButtons(activity,
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBindAccountDialog();
                    }
                }, "稍后绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUnbindNotice();
                    }
                },
                "温馨提示",
                "确认退出账号关联，将不再共享手机号登录和用户名登陆后所产生的数据共享！！！")
                .show();
    }

    private void showUnbindNotice() {
        Activity activity = K3Application.getInstance().getCurrentActivity();
        // A single-button message dialog; no click listener is passed for its button.
        DialogHelper.newMessageDialog(activity,
                "确定", null, "退出绑定", "如需要绑定，可前往我的 》 个人资料页 》 绑定账号 共享数据一栏目再次绑定即可。")
                .show();
    }

    /**
     * Stores the push client id on the user manager only when it differs, so a repeated id causes
     * no write. An empty id is logged and dropped, and the alias is synced only for a logged-in
     * user.
     */
    public void bindAlias(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            Logger.debug(TAG, "绑定别名失败, 获取到的clientId为空");
            return;
        }
        Logger.debug(TAG, "绑定别名clientId：" + clientId);
        K3Application application = K3Application.getInstance();
        UserManager userManager = application.getUserManager();
        if (!TextUtils.equals(clientId, userManager.getClientId())) {
            userManager.setClientId(clientId);
        }
        if (!userManager.hasLoggedInUser()) {
            return;
        }
        K3Application.getInstance().getUserManager().syncAlias();
    }

    /**
     * 处理推送消息
     */
    public void onPushReceived(final String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // A null parse result ends processing before anything is saved or shown.
        PushMessage message = PushMessage.parser(content);
        if (message == null) {
            Logger.error(TAG, "推送消息数据格式错误，解析失败");
            return;
        }

        // The message is stored before any routing, on the push service's thread (Room refuses the
        // main thread), so it is recorded even if building the notification later throws.
        BrowseHistoryStore.INSTANCE.saveMessage(AppUtils.toAppMessage(message));

        // Display is deferred to the main thread. Exceptions from it are caught and logged at info
        // level instead of reaching the looper.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    handlePushMessage(message);
                    Logger.info(TAG, " [state] --- handlePushMessage: display message success");
                } catch (Exception e) {
                    Logger.info(TAG, " [state] --- handlePushMessage: display message wrong");
                }
            }
        });
    }

    /**
     * Builds one auto-cancel notification, with the app icon as both small and large icon, and
     * posts it under the fixed id 9527, so each new notification replaces the one before. Below
     * API 26 the channel id "1" given to the builder has no effect. From 26 on, a high-importance
     * "message" channel with lights, sound and vibration is registered first.
     */
    public void postNotification(PendingIntent pendingIntent, String title, String content) {
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon);
        Notification notification = null;
        if (Build.VERSION.SDK_INT < 26) {
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, "1")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)// 点击自动清除通知
                    .setContentIntent(pendingIntent);// 点击事件
            notification = compatBuilder.build();
            notification.defaults |= android.app.Notification.DEFAULT_SOUND;
            // This assignment supersedes the line before it, leaving every defaults bit set.
            notification.defaults = ~0;// default notice: Notification.DEFAULT_ALL;
            // Assigning flags replaces whatever flags the builder set, keeping only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else if (Build.VERSION.SDK_INT >= 26) {
            android.net.Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel notificationChannel = ChannelFactory.createChannel("message",
                    "新消息通知",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("新消息通知");
            //device LED light
            notificationChannel.enableLights(true);
            int lightColor = AppConfig.defaultColor;
            notificationChannel.setLightColor(lightColor);
            notificationChannel.enableVibration(true);
            notificationChannel.shouldShowLights();
            notificationChannel.setSound(sound, android.app.Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setShowBadge(false);
            // Registering an existing channel id only updates its name and description, so lights,
            // sound and vibration set here take effect only when the channel is first created.
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, "message")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)// 点击自动清除通知
                    .setLights(lightColor, 500, 1000)// device LED
                    .setContentIntent(pendingIntent);// 点击事件
            notification = compatBuilder.build();
            notification.defaults |= android.app.Notification.DEFAULT_SOUND;
            notification.defaults = ~0;// default notice: Notification.DEFAULT_ALL;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        // notification is set on every path, because the two version branches cover all SDK
        // levels.
        notificationManager.notify(9527, notification);
    }
}
