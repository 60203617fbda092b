/*
 * Handles push-channel events for the app as a single shared instance created by init, which must
 * run before any other method is used. A new client id is stored, and the alias is bound only when
 * the user is logged in. Incoming push text is parsed into a PushMessage and stored. A main-looper
 * Handler then builds the notification, whose tap target is chosen by the message type. The same
 * Handler drives a chain of account-link dialogs, shown on whichever activity the application
 * reports as current.
 */
package com.qualedex.application.session;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.filter.UserManager;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.db.MessageDbHelper;
import com.qualedex.application.model.PushMessage;
import com.qualedex.application.ui.MainActivity;
import dialog.PushMessageDialog;
import dialog.DialogHelper;
import com.qualedex.application.ui.user.LoginPlatformBindFragment;
import com.qualedex.application.ui.webview.WebViewActivity;
import log.Logger;

/**
 * 通知栏消息处理
 */
public class K3MessageHandleManager {

    private static final String TAG = "K3MessageHandleManager";
    /**
     * Every notification uses this one id, so each new notify replaces the previous notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 9527;

    /**
     * Set by the first init call and then reused; later init calls ignore the context they pass.
     */
    private static K3MessageHandleManager mInstance;

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    /**
     * Bound to the main looper, so posted runnables and the delayed message 1 both run on the UI
     * thread.
     */
    private Handler mHandler;

    public static K3MessageHandleManager init(Context context) {
        if (mInstance == null) {
            mInstance = new K3MessageHandleManager(context);
        }
        return mInstance;
    }

    private K3MessageHandleManager(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mHandler = new Handler(Looper.getMainLooper(), mMessageCallback);
    }

    private Handler.Callback mMessageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1, sent by handleBindTips, is acted on; returning false also passes it
            // to the Handler's own handleMessage.
            if (msg.what == 1) {
                showBindDialog();
            }
            return false;
        }
    };

    /**
     * 绑定别名回调
     */
    public void handleBandAlias(String clientId) {
        // An empty id is logged and ignored, so the stored id is never replaced by an empty one.
        if (TextUtils.isEmpty(clientId)) {
            Logger.d(TAG, "绑定别名失败, 获取到的clientId为空");
            return;
        }
        Logger.d(TAG, "绑定别名clientId：" + clientId);

        UserManager userService = K3Application.getInstance().getUserManager();

        // The id is stored even for a logged-out user, so it is already there when binding happens
        // after login.
        if (!TextUtils.equals(clientId, userService.getClientId())) {
            userService.setClientId(clientId);
        }

        if (!userService.isLogin()) {
            return;
        }

        // 绑定别名
        K3Application.getInstance().getUserManager().pushBandAlias();
    }


    /**
     * 处理推送消息
     */
    public void handleMessage(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // parser returns null for text it cannot read, and that case is only logged.
        final PushMessage pushMessage = PushMessage.parser(message);
        if (pushMessage == null) {
            Logger.e(TAG, "推送消息数据格式错误，解析失败");
            return;
        }

        // Parsing runs on the calling thread, and display is posted to the main thread; any
        // exception from playMsg is caught and only logged.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                try {
                    playMsg(pushMessage);
                    Logger.i(TAG, " [state] --- handlePushMessage: display message success");
                } catch (Exception e) {
                    Logger.i(TAG, " [state] --- handlePushMessage: display message wrong");
                }
            }
        });
    }

    private void runOnUIThread(Runnable r) {
        mHandler.post(r);
    }

    private void playMsg(final PushMessage message) {
        // 保存消息
        MessageDbHelper.insertMessage(message);

        PendingIntent pendingIntent = null;
        // Types 0, 1 and any unknown type open the web view on the message URL; type 2 opens the
        // main screen or shows an in-app dialog.
        switch (message.getType()) {
            case 0:
            case 1: {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The title extra is the string resource id as an int, not the text itself.
                intent.putExtra("title", R.string.app_name);
                intent.putExtra("url", message.getUrl());
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            break;
            case 2: {
                Activity activity = K3Application.getInstance().getCurrentActivity();
                // The dialog is used only while MainActivity is current and the level is above 5;
                // for example, level 6 qualifies and level 5 does not. In that branch
                // pendingIntent stays null, and the notification is still posted, with no tap
                // action.
                if (activity != null && activity instanceof MainActivity && message.getLevel() > 5) {
                    handleNoticeTips(message);
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
            }
            break;
            default: {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", R.string.app_name);
                intent.putExtra("url", message.getUrl());
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            break;
        }

        // Empty titles and texts get fixed default wording before the notification is shown.
        String title = message.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "新消息";
        }
        String text = message.getMsg();
        if (TextUtils.isEmpty(text)) {
            text = "您有一条新的消息提醒";
        }
        showNotification(pendingIntent, title, text);
    }

    /**
     * Posts a fixed sample notification that opens the web view, going through the same
     * showNotification path as real messages.
     */
    public void showNotificationTest() {
        PendingIntent pendingIntent;

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", R.string.app_name);
        intent.putExtra("url", "http://www.baidu.com");
        pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String title = null;
        if (TextUtils.isEmpty(title)) {
            title = "新消息测试";
        }
        String text = null;
        if (TextUtils.isEmpty(text)) {
            text = "测试您有一条新的消息提醒";
        }
        showNotification(pendingIntent, title, text);
    }

    public void showNotification(PendingIntent pendingIntent, String title, String text) {
        Notification notification = null;
        NotificationCompat.Builder builder = null;

        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        // The builder chosen depends on the SDK level; below Jelly Bean only an icon and
        // auto-cancel are set, with no title or text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification();
            notification.icon = R.drawable.ic_launcher;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            notification = new Notification.Builder(mContext)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(bm)
                    .setWhen(System.currentTimeMillis())
                    .build();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Channel id "1" is passed to the builder, but below O channels are not used, so no
            // channel is created for it.
            builder = new NotificationCompat.Builder(mContext, "1")
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above the "message" channel is created on every call; creating an existing
            // channel id again keeps the settings already there.
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = "message";
            String channelName = "新消息通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("新消息通知");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.shouldShowLights();
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // The pattern alternates wait and vibrate durations in milliseconds, starting with a
            // 100 ms wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(mContext, channelId)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLights(Color.BLUE, 500, 1000)
                    .build();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 设置振动
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // 设置声音
            notification.defaults |= Notification.DEFAULT_SOUND;
            // Setting -1 turns on every default flag, which supersedes the two flags ORed in
            // above; the next line then replaces all flags with auto-cancel alone.
            notification.defaults = -1;
            // 点击后自动取消
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 提示公告
     */
    public void handleNoticeTips(PushMessage message) {
        // The dialog is attached to whatever activity the application reports as current at
        // display time.
        new PushMessageDialog(K3Application.getInstance().getCurrentActivity())
                .showMessage(message, null);
    }

    public void handleBindTips() {
        // Message 1 reaches the callback after 1500 ms on the main looper, and the callback then
        // opens the link dialog.
        mHandler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * The first button starts the bind screen from the current activity, and the second moves to
     * the confirm-cancel dialog.
     */
    private void showBindDialog() {
        final Activity activity = K3Application.getInstance().getCurrentActivity();
        DialogHelper.newDialogWithTextButtons(activity, "关联", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LoginPlatformBindFragment.class));
            }
        }, "不关联", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelBindDialog();
            }
        }, "绑定用户名*关联手机号", "亲，系统暂未检测到你的手机号和用户名有关联！如需要手机号登录时产生的数据和用户名登陆时产生的数据共享，则需要关联。").show();
    }

    /**
     * The first button returns to the link dialog, so the two dialogs can alternate for as long as
     * the user keeps choosing them; the second ends the chain with an information dialog.
     */
    private void showCancelBindDialog() {
        DialogHelper.newDialogWithTextButtons(K3Application.getInstance().getCurrentActivity(),
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBindDialog();
                    }
                }, "稍后绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextBindDialog();
            }
        }, "温馨提示", "确认退出账号关联，将不再共享手机号登录和用户名登陆后所产生的数据共享！！！").show();
    }

    private void showNextBindDialog() {
        // Final step of the chain: a single confirm button with no listener, so it only closes the
        // dialog.
        DialogHelper.newMessageDialog(K3Application.getInstance().getCurrentActivity(),
                "确定", null, "退出绑定", "如需要绑定，可前往我的 》 个人资料页 》 绑定账号 共享数据一栏目再次绑定即可。").show();
    }
}
