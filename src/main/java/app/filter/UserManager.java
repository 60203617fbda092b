/*
 * Holds the signed-in user as a process-wide singleton and restores it from the session store when
 * it is built. On each user change it saves the user and drives two chained push flows through the
 * push SDK: alias binding, then role-tag binding. Each request stores a serial number and arms a
 * timeout Runnable on the main-thread handler. A receipt counts only if it carries that serial,
 * and then leads to success, a backoff retry or a stop. A confirmed alias starts the tag flow,
 * which queries tags first and sets the role tag only on a mismatch. A sequence lock moves
 * whenever the user id or session id changes, and submitUser commits only through a token's
 * runIfValid check.
 */
package app.filter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import log.Logger;
import app.merchant.AppNavigator;
import app.session2.PrefsSessionStorage;
import app.session2.SessionManager;
import app.session2.SessionResolver;
import app.sync.SequenceLock;
import app.sync.SequenceToken;
import app.util2.AppPreferences;
import app.util2.DeviceUtils;
import app.util2.JsonUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.qualedex.application.K3Application;
import com.qualedex.application.model.SellerInfo;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.SupplierInfo;
import com.qualedex.application.model.User;

/**
 * 用户信息管理
 */
public class UserManager {
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static UserManager sInstance;
    /**
     * Posted by scheduleAliasRetry. It clears the pending flag before retrying, so syncAliasWith
     * no longer sees a queued retry, and retryAliasBind then checks the user again.
     */
    private final Runnable aliasRetryTask = new Runnable() {
        @Override
        public void run() {
            aliasRetryPending = false;
            retryAliasBind();
        }
    };
    /**
     * Fires 15 s after the SDK accepts a bind. If no receipt has cleared pendingBindSn by then,
     * the request counts as lost and a backoff retry is scheduled. It locks the manager because it
     * runs on the main looper while receipts arrive through synchronized methods.
     */
    private final Runnable aliasConfirmTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (UserManager.this) {
                if (TextUtils.isEmpty(pendingBindSn)) {
                    return;
                }
                Logger.debug(TAG, "个推别名绑定回执超时: sn=" + pendingBindSn);
                pendingBindSn = null;
                scheduleAliasRetry("回执超时");
            }
        }
    };
    /**
     * Posted by scheduleTagRetry. retryTagBind then decides again whether to restart for a changed
     * role or only query.
     */
    private final Runnable tagRetryTask = new Runnable() {
        @Override
        public void run() {
            tagRetryPending = false;
            retryTagBind();
        }
    };
    /**
     * One 30 s timeout serves both set and query requests. Whichever serial is outstanding is
     * logged, both serials are cleared, and a retry at least 60 s away uses up one attempt.
     */
    private final Runnable tagConfirmTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (UserManager.this) {
                String sn = !TextUtils.isEmpty(setTagSn) ? setTagSn : queryTagSn;
                if (TextUtils.isEmpty(sn)) {
                    return;
                }
                Logger.debug(TAG, "个推标签操作回执超时: sn=" + sn);
                setTagSn = null;
                queryTagSn = null;
                scheduleTagRetry("回执超时", 60000L, true);
            }
        }
    };
    private final String TAG = "UserManager";
    /**
     * Moved by applyUser when the user id or session id changes, and by logout.
     * getPendingSessionState and getCurrentSessionState hand out its read and write tokens.
     */
    private final SequenceLock sessionTracker = new SequenceLock(this);
    /**
     * Built with a validity check that accepts stored JSON only if it parses into a User, and with
     * a codec that maps a User to and from JSON.
     */
    private final SessionManager sessionStore;
    /**
     * Reads the user id and role type from the current user field on each call, so its answers
     * follow every applyUser and logout. A null user gives a null id and type 0.
     */
    private final RoleChecker bindChecker;
    /**
     * All retries and timeouts run on the main thread. Each schedule first removes the earlier
     * copy of its Runnable, so at most one of each waits in the queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private User user;
    /**
     * The User object last applied through updateUserSession. A repeat call with the same instance
     * returns true without applying it again.
     */
    private User boundUser;
    private String clientId;
    /**
     * Alias and client id from the last success receipt. syncAliasWith skips rebinding while both
     * still match the current user id and CID.
     */
    private String confirmedAlias;
    private String confirmedClientId;
    /**
     * Alias and client id of the bind in progress. They are kept across retries so a receipt can
     * be checked against the current user and CID.
     */
    private String pendingAlias;
    private String pendingClientId;
    /**
     * Serial of the outstanding bind request. onAliasBindResult ignores a receipt that carries any
     * other serial.
     */
    private String pendingBindSn;
    private int aliasRetryCount;
    private boolean aliasRetryPending;
    /**
     * Serials of the outstanding set-tag and query-tag requests. applyTagForUser starts a new
     * query only while both are empty and no retry is pending.
     */
    private String setTagSn;
    private String queryTagSn;
    /**
     * The role tag the current flow is trying to reach. When it is empty there is no tag flow, and
     * scheduleTagRetry and queryTagNow do nothing.
     */
    private String expectTag;
    /**
     * The tag last confirmed by a query or set success. A non-forced apply of the same tag is
     * skipped.
     */
    private String lastMatchedTag;
    /**
     * Together with cooldownUntil, marks the tag whose flow was stopped and the epoch time until
     * which a non-forced apply of it is refused. Long.MAX_VALUE blocks it until a forced apply or
     * a bind-state reset.
     */
    private String stoppedTag;
    private boolean tagRetryPending;
    private boolean addressReadonly;
    private long cooldownUntil;
    private int tagRetryCount;
    private ShareUser shareUser;
    private String udid;
    public SupplierInfo supplierInfo;
    public SellerInfo sellerInfo;
    /**
     * 下次别名绑定确认后强制重打角色标签，持久化保存。
     */
    private boolean forcePushTagOnNextBind;
    /**
     * Epoch ms of the last set and query requests. They drive the ten-minute set window and the
     * query cooldown, and setClientId zeroes them.
     */
    private long lastSetTagTime;
    private long lastQueryTime;

    /**
     * Keeps the application context when there is one, so the singleton does not hold on to a
     * shorter-lived context. It restores the saved user and copies its seller and supplier into
     * the public fields. It writes last_push_user_id only when that value is empty, so a later
     * login by a different user is seen as a switch.
     */
    private UserManager(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        sessionStore = new SessionManager(
                new PrefsSessionStorage(this.context),
                userJson -> JsonUtils.jsonToObject(userJson, User.class) != null,
                new SessionManager.UserCodec() {
                    @Override
                    public String serialize(User user) {
                        return JsonUtils.toJson(user);
                    }

                    @Override
                    public User parse(String userJson) {
                        return JsonUtils.jsonToObject(userJson, User.class);
                    }
                });
        bindChecker = new RoleChecker(new RoleChecker.UserProvider() {
            @Override
            public String getUserId() {
                return user == null ? null : user.getUser_id();
            }

            @Override
            public int getRoleType() {
                return user == null ? 0 : user.getType();
            }
        });
        user = loadSavedUser();
        forcePushTagOnNextBind = AppPreferences.getBoolean("force_push_tag_on_next_bind", false);
        if (user != null) {
            supplierInfo = user.getSupplier();
            sellerInfo = user.getSeller();
            if (TextUtils.isEmpty(AppPreferences.getString("last_push_user_id"))
                    && !TextUtils.isEmpty(user.getUser_id())) {
                AppPreferences.putString("last_push_user_id", user.getUser_id());
            }
        }
    }

    /**
     * Returns null when the resolver reports an unauthenticated source; otherwise it converts the
     * resolved session into a User. Any reason other than NONE is only logged, so the user still
     * loads.
     */
    private User loadSavedUser() {
        SessionResolver.ResolvedSession resolved = sessionStore.resolveSession();
        if (resolved.getReason() != SessionResolver.ResolveReason.NONE) {
            Logger.debug(TAG, "会话恢复状态=" + resolved.getSource()
                    + ", reason=" + resolved.getReason());
        }
        if (resolved.getSource() == SessionResolver.SessionSource.UNAUTHENTICATED) {
            return null;
        }
        return sessionStore.toUser(resolved);
    }

    /**
     * Sorts a set-tag failure code, from the synchronous return or the async receipt, into one of
     * four outcomes. VERIFY queries again after the query cooldown. COOLDOWN stops the flow until
     * one day from now. RETRY waits at least 60 s. Any other result stops the tag until a forced
     * apply. VERIFY and RETRY each use up one attempt.
     */
    private void handleTagError(int code, String prefix) {
        RetryPolicy.RetryAction action = RetryPolicy.resolveBindAction(code);
        if (action == RetryPolicy.RetryAction.VERIFY) {
            scheduleTagRetry(prefix + "标签重复，延迟查询确认 code=" + code,
                    remainingCooldown(), true);
            return;
        }
        if (action == RetryPolicy.RetryAction.COOLDOWN) {
            stopTagFlow(prefix + "触发标签每日/频次限制 code=" + code,
                    RetryPolicy.addOneDay(System.currentTimeMillis()));
            return;
        }
        if (action == RetryPolicy.RetryAction.RETRY) {
            scheduleTagRetry(prefix + "临时失败 code=" + code,
                    Math.max(60000L, remainingCooldown()), true);
            return;
        }
        stopTagFlow(prefix + "不可重试错误 code=" + code, Long.MAX_VALUE);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the context from
     * the first call is used.
     */
    public static synchronized UserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManager(context);
        }
        return sInstance;
    }

    private boolean isRoleTag(String tag) {
        return TextUtils.equals("supplier", tag)
                || TextUtils.equals("seller", tag)
                || TextUtils.equals("renlano", tag)
                || TextUtils.equals("sheyin", tag);
    }

    /**
     * True only if the expected tag is present and no other role tag is; tags that are not roles
     * are ignored. Example: expecting seller, [seller, vip] gives true, [seller, supplier] gives
     * false, and an empty array gives false.
     */
    private boolean containsExpectedTag(Tag[] tags, String expectTag) {
        if (tags == null || TextUtils.isEmpty(expectTag)) {
            return false;
        }
        boolean hasExpected = false;
        for (Tag tag : tags) {
            if (tag == null || TextUtils.isEmpty(tag.getName())) {
                continue;
            }
            if (isRoleTag(tag.getName()) && !TextUtils.equals(expectTag, tag.getName())) {
                return false;
            }
            if (TextUtils.equals(expectTag, tag.getName())) {
                hasExpected = true;
            }
        }
        return hasExpected;
    }

    /**
     * Runs inside the token check in submitUser. It is a full replace that does not keep cached
     * session data.
     */
    private void commitUser(User newUser) {
        applyUser(newUser, false);
    }

    /**
     * Receipt codes arrive as strings. A null or non-numeric code becomes -1, which the
     * RetryPolicy resolvers then classify.
     */
    private int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Sends an unbind with a timestamp serial and tracks no receipt for it. It resets all bind
     * state whether or not the SDK accepted the request. An empty alias does nothing.
     */
    private void unbindAlias(String alias, boolean isSelf) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        String sn = "unbind_alias_" + System.currentTimeMillis();
        boolean ret = PushManager.getInstance()
                .unBindAlias(K3Application.getInstance(), alias, isSelf, sn);
        Logger.debug(TAG, "个推别名解除绑定请求发送:" + ret + ", alias=" + alias + ", isSelf=" + isSelf + ", sn=" + sn);
        resetBindState();
    }

    /**
     * Queries the device's tags once the cooldown since lastQueryTime has passed. While the
     * cooldown runs it schedules a retry that uses no attempt. An accepted query arms the 30 s
     * timeout and waits for onTagQueryResult. A synchronous failure clears the serial, then either
     * retries with an attempt or stops for good.
     */
    private void queryTagNow() {
        if (TextUtils.isEmpty(expectTag)) {
            return;
        }
        long waitMs = remainingCooldown();
        if (waitMs > 0) {
            scheduleTagRetry("等待标签查询10分钟频控窗口", waitMs, false);
            return;
        }
        long now = System.currentTimeMillis();
        String sn = "query_tag_" + now;
        // The serial and timestamp are stored before the call, so a receipt that arrives quickly
        // still matches and the cooldown counts from this request.
        queryTagSn = sn;
        lastQueryTime = now;

        int ret = PushManager.getInstance().queryTag(K3Application.getInstance(), sn);
        Logger.debug(TAG, "个推标签查询请求发送:" + ret + ", expectTag=" + expectTag + ", sn=" + sn);
        if (ret == 0) {
            scheduleTagQueryTimeout();
        } else {
            queryTagSn = null;
            RetryPolicy.RetryAction action = RetryPolicy.resolveAuthAction(ret);
            if (action == RetryPolicy.RetryAction.RETRY) {
                scheduleTagRetry("标签查询同步失败 code=" + ret, remainingCooldown(), true);
            } else {
                stopTagFlow("标签查询同步不可重试 code=" + ret, Long.MAX_VALUE);
            }
        }
    }

    /**
     * Time still to wait before the next query, worked out by RetryPolicy from now and
     * lastQueryTime.
     */
    private long remainingCooldown() {
        return RetryPolicy.remainingCooldown(System.currentTimeMillis(), lastQueryTime);
    }

    /**
     * Checks that the pending alias and client id still belong to the current user and CID before
     * sending again. A stale pending bind is dropped instead.
     */
    private synchronized void retryAliasBind() {
        if (!bindChecker.matchesUser(pendingAlias, pendingClientId, clientId)) {
            stopAliasFlow("重试时用户或CID已变化");
            return;
        }
        bindAliasNow();
    }

    /**
     * Stops the tag flow for an hour when there is no user, user id or CID. If the role changed
     * since the flow began, it restarts forced with the new role. Otherwise it queries again to
     * learn whether an earlier set took effect.
     */
    private synchronized void retryTagBind() {
        if (getUser() == null
                || TextUtils.isEmpty(bindChecker.getUserId())
                || TextUtils.isEmpty(clientId)) {
            stopTagFlow("重试时用户或CID无效", System.currentTimeMillis() + 3600000L);
            return;
        }
        String role = bindChecker.getRoleName();
        if (!TextUtils.equals(role, expectTag)) {
            applyTagForUser(role, true);
        } else {
            queryTagNow();
        }
    }

    /**
     * Failures from the store are only logged and never raised. applyUser therefore goes on to
     * save the username and push id and to sync the alias even when the session was not saved. For
     * read-back and tombstone failures, isCleared tells whether the secure payload was removed
     * afterwards.
     */
    private void saveSession(User newUser) {
        SessionManager.SaveOutcome outcome = sessionStore.saveUser(newUser);
        switch (outcome.getResult()) {
            case SECURE_WRITE_FAILED:
                Logger.error(TAG, "会话密文写入失败: SECURE_WRITE_FAILED");
                return;
            case SECURE_READ_BACK_FAILED:
                Logger.error(TAG, "会话密文读回校验失败: SECURE_READ_BACK_FAILED");
                if (!outcome.isCleared()) {
                    Logger.error(TAG, "会话密文读回失败后的清理失败: SECURE_PAYLOAD_CLEANUP_FAILED");
                }
                return;
            case SECURE_READ_BACK_RETRYABLE:
                Logger.error(TAG, "会话密文读回暂时不可用，保留密文等待下次恢复: SECURE_READ_BACK_RETRYABLE");
                return;
            case SECURE_TOMBSTONE_CLEAR_FAILED:
                Logger.error(TAG, "会话登出墓碑清除失败: SECURE_TOMBSTONE_CLEAR_FAILED");
                if (!outcome.isCleared()) {
                    Logger.error(TAG, "会话墓碑清除失败后的密文清理失败: SECURE_PAYLOAD_CLEANUP_FAILED");
                }
                return;
            case LEGACY_CLEAR_FAILED:
                Logger.error(TAG, "旧会话清理失败: LEGACY_CLEAR_FAILED");
                return;
            case MIGRATION_MARKER_WRITE_FAILED:
                Logger.error(TAG, "会话迁移标记写入失败: MIGRATION_MARKER_WRITE_FAILED");
                return;
            default:
                return;
        }
    }

    /**
     * Saves the mobile number under user_username, which getUsername reads back.
     */
    private void saveUsername(String username) {
        AppPreferences.putString("user_username", username);
    }

    /**
     * Does nothing once the pending alias has been cleared. Otherwise it adds one attempt and
     * waits a backoff from a 5 s base. When RetryPolicy.canRetry refuses the current count, the
     * whole alias flow stops. The log prints the count against 3.
     */
    private void scheduleAliasRetry(String reason) {
        if (TextUtils.isEmpty(pendingAlias)) {
            return;
        }
        if (!RetryPolicy.canRetry(aliasRetryCount)) {
            stopAliasFlow("已达到最大重试次数, lastReason=" + reason);
            return;
        }
        aliasRetryCount++;
        long delay = RetryPolicy.backoffDelay(5000L, aliasRetryCount);
        aliasRetryPending = true;
        // Removing the task first leaves one queued retry even when a timeout and a failed receipt
        // both schedule one.
        handler.removeCallbacks(aliasRetryTask);
        handler.postDelayed(aliasRetryTask, delay);
        Logger.debug(TAG, "个推别名绑定延迟重试: alias=" + pendingAlias
                + ", retry=" + aliasRetryCount + "/3"
                + ", delay=" + delay + ", reason=" + reason);
    }

    /**
     * Used after both set and query requests, so one timeout covers whichever serial is
     * outstanding.
     */
    private void scheduleTagQueryTimeout() {
        handler.removeCallbacks(tagConfirmTimeout);
        handler.postDelayed(tagConfirmTimeout, 30000L);
    }

    /**
     * waitMs is a floor: the delay is the larger of waitMs and a backoff from a 60 s base, with a
     * count of 0 treated as 1. Waits caused by rate windows pass consumeAttempt false, so they use
     * up no attempt. When the attempts run out, the flow stops for an hour. Example: count 0,
     * waitMs 0 and consumeAttempt false give a delay of backoffDelay(60000, 1).
     */
    private void scheduleTagRetry(String reason, long waitMs, boolean consumeAttempt) {
        if (TextUtils.isEmpty(expectTag)) {
            return;
        }
        if (consumeAttempt) {
            if (!RetryPolicy.shouldRetry(tagRetryCount)) {
                stopTagFlow("已达到最大重试次数, lastReason=" + reason,
                        System.currentTimeMillis() + 3600000L);
                return;
            }
            tagRetryCount++;
        }
        long delay = Math.max(waitMs,
                RetryPolicy.backoffDelay(60000L, Math.max(1, tagRetryCount)));
        tagRetryPending = true;
        handler.removeCallbacks(tagRetryTask);
        handler.postDelayed(tagRetryTask, delay);
        Logger.debug(TAG, "个推标签绑定延迟重试: tag=" + expectTag
                + ", retry=" + tagRetryCount + "/3"
                + ", delay=" + delay + ", reason=" + reason);
    }

    /**
     * Stops when the pending CID differs from the live one, because a bind for an old CID is of no
     * use. An accepted request arms a 15 s receipt timeout. A refused one clears the serial and
     * schedules a backoff retry.
     */
    private void bindAliasNow() {
        if (TextUtils.isEmpty(pendingAlias)
                || TextUtils.isEmpty(pendingClientId)
                || !TextUtils.equals(clientId, pendingClientId)) {
            stopAliasFlow("待绑定的 alias/CID 已失效");
            return;
        }
        String sn = "bind_alias_" + System.currentTimeMillis();
        pendingBindSn = sn;
        boolean ret = PushManager.getInstance()
                .bindAlias(K3Application.getInstance(), pendingAlias, sn);
        Logger.debug(TAG, "个推别名绑定请求发送:" + ret + ", alias=" + pendingAlias + ", sn=" + sn);
        if (ret) {
            handler.removeCallbacks(aliasConfirmTimeout);
            handler.postDelayed(aliasConfirmTimeout, 15000L);
        } else {
            pendingBindSn = null;
            scheduleAliasRetry("SDK未接受请求");
        }
    }

    /**
     * Ignores any tag other than the current expectTag, so a late call for a dropped role does
     * nothing. It keeps set requests at least ten minutes apart. For example, a set 4 minutes ago
     * gives setWait 240000 and a retry in 360000 ms that uses no attempt. A lastSetTagTime of 0
     * means no set yet, so the first request goes out at once.
     */
    private void setTagNow(String tag) {
        if (TextUtils.isEmpty(tag) || !TextUtils.equals(tag, expectTag)) {
            return;
        }
        long now = System.currentTimeMillis();
        long setWait = now - lastSetTagTime;
        if (lastSetTagTime > 0 && setWait < 600000L) {
            scheduleTagRetry("等待标签设置本地保护窗口",
                    600000L - setWait, false);
            return;
        }

        Tag[] tagParam = new Tag[1];
        tagParam[0] = new Tag();
        tagParam[0].setName(tag);
        String sn = "set_tag_" + now;
        setTagSn = sn;
        lastSetTagTime = now;
        int ret = PushManager.getInstance().setTag(K3Application.getInstance(), tagParam, sn);
        Logger.debug(TAG, "个推标签绑定请求发送:" + ret + ", tag=" + tag + ", sn=" + sn);
        if (ret == 0) {
            scheduleTagQueryTimeout();
        } else {
            setTagSn = null;
            // A nonzero synchronous result goes through the same sorting as an async failure
            // receipt.
            handleTagError(ret, "同步返回");
        }
    }

    /**
     * Saved to preferences so the flag survives a restart before the bind is confirmed.
     */
    private void saveForcePushTag(boolean value) {
        forcePushTagOnNextBind = value;
        AppPreferences.putBoolean("force_push_tag_on_next_bind", value);
    }

    /**
     * Copies newUser into the one User held in memory and saves it. A user switch is detected
     * against the in-memory id or, when no user is in memory, against the saved last push user id.
     * A switch unbinds the old alias, clears all push state and sets the force-tag flag. Example:
     * old id 7 and new id 9 mark a switch and unbind alias 7; old and new id 7 with last push id 7
     * do not. A new user with an empty id never counts as a switch.
     */
    private void applyUser(User newUser, boolean preserveSessionCache) {
        if (newUser == null) {
            return;
        }
        String oldUserId = user == null ? null : user.getUser_id();
        String oldSessionId = user == null ? null : user.getSession_id();
        SellerInfo oldSeller = user == null ? null : user.getSeller();
        SupplierInfo oldSupplier = user == null ? null : user.getSupplier();
        String newUserId = newUser.getUser_id();
        String lastPushUserId = AppPreferences.getString("last_push_user_id");
        boolean userChanged = !TextUtils.isEmpty(newUserId)
                && ((!TextUtils.isEmpty(oldUserId) && !TextUtils.equals(oldUserId, newUserId))
                || (!TextUtils.isEmpty(lastPushUserId) && !TextUtils.equals(lastPushUserId, newUserId)));
        // Unbind and reset come before the copy so the old alias is taken from oldUserId, or from
        // the last push user id when nothing is in memory; the force flag is persisted so it
        // survives a restart before the bind is confirmed.
        if (userChanged) {
            unbindAlias(!TextUtils.isEmpty(oldUserId) ? oldUserId : lastPushUserId, true);
            resetBindState();
            saveForcePushTag(true);
        }

        if (user == null) {
            user = new User();
        }
        user.copy(newUser);
        // The sequence lock moves only when the user id or session id changed. The read side is
        // taken only on the preserve path, for the same non-empty user id with non-empty old and
        // new session ids. Every other change, first login included, takes the write side.
        if (!TextUtils.equals(oldUserId, user.getUser_id())
                || !TextUtils.equals(oldSessionId, user.getSession_id())) {
            if (preserveSessionCache
                    && !TextUtils.isEmpty(oldUserId)
                    && TextUtils.equals(oldUserId, user.getUser_id())
                    && !TextUtils.isEmpty(oldSessionId)
                    && !TextUtils.isEmpty(user.getSession_id())) {
                sessionTracker.beginRead();
            } else {
                sessionTracker.beginWrite();
            }
        }
        // On a full replace for the same user, a seller or supplier missing from the new data is
        // kept from the old user. updateUserSession skips this merge.
        boolean sameUserId = !TextUtils.isEmpty(oldUserId)
                && TextUtils.equals(oldUserId, user.getUser_id());
        if (!preserveSessionCache && sameUserId) {
            if (user.getSeller() == null) {
                user.setSeller(oldSeller);
            }
            if (user.getSupplier() == null) {
                user.setSupplier(oldSupplier);
            }
        }
        sellerInfo = user.getSeller();
        supplierInfo = user.getSupplier();
        saveSession(user);
        saveUsername(user.getMobile());
        // Saved only for a non-empty id, so the next switch is still detected after a restart.
        if (!TextUtils.isEmpty(user.getUser_id())) {
            AppPreferences.putString("last_push_user_id", user.getUser_id());
        }
        // userChanged is passed as the force flag, so a switched user gets its role tag pushed
        // again once the new alias is confirmed.
        K3Application.getInstance().getUserManager().syncAliasWith(userChanged);
        AppNavigator.syncUserInfo();
    }

    /**
     * Comma-joined tag names for log lines. Null and empty entries are skipped, and a null or
     * empty array gives an empty string.
     */
    private String joinTagNames(Tag[] tags) {
        if (tags == null || tags.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Tag item : tags) {
            if (item == null || TextUtils.isEmpty(item.getName())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(item.getName());
        }
        return builder.toString();
    }

    /**
     * Drops the in-flight serial and both queued alias Runnables, but keeps the pending alias, CID
     * and count. Callers that give up the flow clear those fields themselves.
     */
    private void clearAliasState() {
        pendingBindSn = null;
        aliasRetryPending = false;
        handler.removeCallbacks(aliasRetryTask);
        handler.removeCallbacks(aliasConfirmTimeout);
    }

    /**
     * Drops tag serials and queued Runnables but keeps expectTag, the count and the stop and match
     * history.
     */
    private void clearTagState() {
        setTagSn = null;
        queryTagSn = null;
        tagRetryPending = false;
        handler.removeCallbacks(tagRetryTask);
        handler.removeCallbacks(tagConfirmTimeout);
    }

    /**
     * Ends the tag flow without touching stoppedTag, cooldownUntil or lastMatchedTag. stopTagFlow
     * and completeTagFlow set those before calling it.
     */
    private void resetTagFlow() {
        clearTagState();
        expectTag = null;
        tagRetryCount = 0;
    }

    /**
     * Full reset of alias and tag state, used on a user switch, an unbind, logout and a CID
     * change. lastSetTagTime and lastQueryTime survive it, so the rate windows still apply.
     */
    private void resetBindState() {
        clearAliasState();
        clearTagState();
        confirmedAlias = null;
        confirmedClientId = null;
        pendingAlias = null;
        pendingClientId = null;
        aliasRetryCount = 0;
        expectTag = null;
        lastMatchedTag = null;
        stoppedTag = null;
        cooldownUntil = 0;
        tagRetryCount = 0;
    }

    /**
     * Starts or updates the tag flow. A non-forced call respects a stop cooldown on the same tag
     * and skips a tag already confirmed. A forced call clears the stop and match history. A new
     * tag clears serials, the count and queued work first. A query starts only when no set, query
     * or retry is outstanding.
     */
    private void applyTagForUser(String tag, boolean force) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && TextUtils.equals(tag, stoppedTag) && now < cooldownUntil) {
            Logger.debug(TAG, "个推标签当前处于停止/冷却状态: tag=" + tag + ", remain=" + (cooldownUntil - now));
            return;
        }
        if (force || !TextUtils.equals(tag, expectTag)) {
            clearTagState();
            expectTag = tag;
            tagRetryCount = 0;
            // A different tag lifts an old stop. The same stopped tag gets here only once its
            // cooldown has passed, and it keeps stoppedTag.
            if (!force && !TextUtils.equals(tag, stoppedTag)) {
                stoppedTag = null;
                cooldownUntil = 0;
            } else if (force) {
                stoppedTag = null;
                cooldownUntil = 0;
            }
            if (force) {
                lastMatchedTag = null;
            }
        }
        // A non-forced call for the last confirmed tag ends here with expectTag empty, so no flow
        // stays open.
        if (!force && TextUtils.equals(tag, lastMatchedTag)) {
            Logger.debug(TAG, "个推角色标签已由成功回执确认，跳过重复请求: tag=" + tag);
            expectTag = null;
            return;
        }
        if (TextUtils.isEmpty(setTagSn) && TextUtils.isEmpty(queryTagSn) && !tagRetryPending) {
            queryTagNow();
        }
    }

    /**
     * Drops the pending bind and its count but leaves any confirmed alias as it is.
     */
    private void stopAliasFlow(String reason) {
        Logger.debug(TAG, "个推别名绑定停止: alias=" + pendingAlias + ", reason=" + reason);
        clearAliasState();
        pendingAlias = null;
        pendingClientId = null;
        aliasRetryCount = 0;
    }

    /**
     * Records which tag stopped and until when only a forced apply may restart it, then resets the
     * flow.
     */
    private void stopTagFlow(String reason, long nextCooldownUntil) {
        Logger.debug(TAG, "个推标签流程停止: tag=" + expectTag + ", reason=" + reason);
        stoppedTag = expectTag;
        cooldownUntil = nextCooldownUntil;
        resetTagFlow();
    }

    /**
     * Records the match and lifts any stop, so a later non-forced apply of this tag is skipped.
     */
    private void completeTagFlow(String reason) {
        Logger.debug(TAG, "个推标签流程完成: tag=" + expectTag + ", reason=" + reason);
        lastMatchedTag = expectTag;
        stoppedTag = null;
        cooldownUntil = 0;
        resetTagFlow();
    }

    public String getClientId() {
        return clientId;
    }

    public ShareUser getShareUser() {
        return shareUser;
    }

    /**
     * Takes the cached or stored id, but replaces it with the fixed default whenever the
     * privacy_agreement flag is not set, before any device lookup. Otherwise it falls back to
     * DeviceUtils and then to the default. A value found here stays in the field and is not
     * written back to preferences.
     */
    public String getUdid() {
        if (TextUtils.isEmpty(udid)) {
            udid = AppPreferences.getString("user_udid");
        }
        if (!AppPreferences.getFlag("privacy_agreement")) {
            udid = "defalut00000000"; // 默认Android设备ID
        }
        if (TextUtils.isEmpty(udid)) {
            udid = DeviceUtils.getDeviceId(K3Application.getInstance());
        }
        if (TextUtils.isEmpty(udid)) {
            udid = "defalut00000000"; // 默认Android设备ID
        }
        return udid;
    }

    /**
     * 获取当前用户
     */
    public synchronized User getUser() {
        return user;
    }

    public String getUsername() {
        return AppPreferences.getString("user_username");
    }

    /**
     * Handles the SDK's alias receipt. Only the receipt matching the outstanding serial counts, so
     * receipts that arrive after a timeout or reset are ignored. A success is checked again
     * against the current user and CID. A stale success starts binding again for the current user;
     * a current one becomes the confirmed alias and starts the tag flow.
     */
    public synchronized void onAliasBindResult(String sn, String code) {
        if (!RetryPolicy.equalsNonEmpty(pendingBindSn, sn)) {
            return;
        }
        handler.removeCallbacks(aliasConfirmTimeout);
        pendingBindSn = null;
        RetryPolicy.RetryAction action = RetryPolicy.resolveApiAction(parseCode(code));
        if (action == RetryPolicy.RetryAction.SUCCESS) {
            if (!bindChecker.matchesUser(pendingAlias, pendingClientId, clientId)) {
                Logger.debug(TAG, "个推别名成功回执已过期，按当前用户重新绑定");
                pendingAlias = null;
                pendingClientId = null;
                syncAlias();
                return;
            }
            confirmedAlias = pendingAlias;
            confirmedClientId = pendingClientId;
            pendingAlias = null;
            pendingClientId = null;
            aliasRetryCount = 0;
            // 绑定确认后清除强制重打标签标记，本次标签处理仍按原标记执行
            boolean forceTag = forcePushTagOnNextBind;
            saveForcePushTag(false);
            Logger.debug(TAG, "个推别名绑定已确认: alias=" + confirmedAlias);
            applyTagForUser(bindChecker.getRoleName(), forceTag);
        } else if (action == RetryPolicy.RetryAction.RETRY) {
            scheduleAliasRetry("回执失败 code=" + code);
        } else {
            stopAliasFlow("不可重试错误 code=" + code);
        }
    }

    /**
     * A success that shows the expected tag and no other role tag completes the flow; any other
     * success sets expectTag. Failures sorted by the auth resolver either retry after the query
     * cooldown or stop for good.
     */
    public synchronized void onTagQueryResult(String sn, String code, Tag[] tags) {
        if (!RetryPolicy.equalsNonEmpty(queryTagSn, sn)) {
            return;
        }
        handler.removeCallbacks(tagConfirmTimeout);
        queryTagSn = null;
        int codeNum = parseCode(code);
        String tagNames = joinTagNames(tags);
        Logger.debug(TAG, "个推标签查询回执处理: sn=" + sn + ", code=" + code + ", tags=" + tagNames);
        RetryPolicy.RetryAction action = RetryPolicy.resolveAuthAction(codeNum);
        if (action == RetryPolicy.RetryAction.SUCCESS) {
            if (!TextUtils.isEmpty(expectTag) && containsExpectedTag(tags, expectTag)) {
                completeTagFlow("查询确认标签已匹配");
            } else {
                Logger.debug(TAG, "个推角色标签不匹配，准备设置: expectTag=" + expectTag + ", tags=" + tagNames);
                setTagNow(expectTag);
            }
        } else if (action == RetryPolicy.RetryAction.RETRY) {
            scheduleTagRetry("查询回执失败 code=" + code, remainingCooldown(), true);
        } else {
            stopTagFlow("标签查询不可重试 code=" + code, Long.MAX_VALUE);
        }
    }

    /**
     * Success is judged by the bind resolver, the one handleTagError also uses, so sync and async
     * set errors are handled the same way.
     */
    public synchronized void onTagSetResult(String sn, String code) {
        if (!RetryPolicy.equalsNonEmpty(setTagSn, sn)) {
            return;
        }
        handler.removeCallbacks(tagConfirmTimeout);
        setTagSn = null;
        int codeNum = parseCode(code);
        if (RetryPolicy.resolveBindAction(codeNum) == RetryPolicy.RetryAction.SUCCESS) {
            completeTagFlow("设置标签成功");
        } else {
            handleTagError(codeNum, "异步回执");
        }
    }

    public boolean isAddressReadonly() {
        return addressReadonly;
    }

    /**
     * Reads the field once into a local without locking, so the null check and the id read see the
     * same object.
     */
    public boolean hasLoggedInUser() {
        User current = user;
        return current != null && !TextUtils.isEmpty(current.getUser_id());
    }

    /**
     * Moves the write side of the sequence first, then drops the user and all push state. It also
     * clears the force flag. last_push_user_id is kept, so applyUser treats a different next login
     * as a switch and unbinds that stored alias.
     */
    public synchronized void logout() {
        sessionTracker.beginWrite();
        user = null;
        boundUser = null;
        supplierInfo = null;
        sellerInfo = null;
        resetBindState();
        saveForcePushTag(false);
        if (sessionStore.logout() == SessionResolver.ResolveReason.LOGOUT_CLEANUP_FAILED) {
            Logger.error(TAG, "会话退出清理不完整: SECURE_LOGOUT_CLEANUP_FAILED");
        }
    }

    /**
     * 个推alias绑定用户身份
     */
    public synchronized void syncAlias() {
        syncAliasWith(false);
    }

    /**
     * Does nothing until a client id is registered. A forced request is saved before the user
     * check, so it lasts until a bind is confirmed. If the alias and CID are already confirmed, it
     * goes straight to the tag flow. A bind for the same alias and CID that is still in flight or
     * waiting to retry is left alone. Anything else starts a fresh bind with a zeroed count.
     */
    public synchronized void syncAliasWith(boolean forcePushTag) {
        if (TextUtils.isEmpty(clientId)) {
            Logger.debug(TAG, "个推还未注册 ClientID = null");
            return;
        }
        if (forcePushTag && !forcePushTagOnNextBind) {
            saveForcePushTag(true);
        }
        User cuser = getUser();
        if (cuser == null || TextUtils.isEmpty(cuser.getUser_id())) {
            Logger.debug(TAG, "个推别名绑定跳过: userId为空");
            return;
        }
        String userId = cuser.getUser_id();
        String expectedTag = bindChecker.getRoleName();
        boolean mustPushTag = forcePushTag || forcePushTagOnNextBind;
        if (TextUtils.equals(userId, confirmedAlias) && TextUtils.equals(clientId, confirmedClientId)) {
            Logger.debug(TAG, "个推别名已由成功回执确认，跳过重复绑定: alias=" + userId);
            applyTagForUser(expectedTag, mustPushTag);
            // The flag is cleared only here and on a bind receipt, so a fresh bind keeps it until
            // the bind is confirmed.
            if (mustPushTag) {
                saveForcePushTag(false);
            }
            return;
        }
        if (TextUtils.equals(userId, pendingAlias)
                && TextUtils.equals(clientId, pendingClientId)
                && (!TextUtils.isEmpty(pendingBindSn) || aliasRetryPending)) {
            Logger.debug(TAG, "个推别名正在绑定，跳过重复请求: alias=" + userId);
            return;
        }

        clearAliasState();
        pendingAlias = userId;
        pendingClientId = clientId;
        aliasRetryCount = 0;
        bindAliasNow();
    }

    /**
     * 解除当前用户的个推别名绑定
     */
    public void unbindCurrentAlias() {
        // Sends the unbind with isSelf false and resets bind state, but keeps the user.
        User cuser = getUser();
        if (cuser != null) {
            unbindAlias(cuser.getUser_id(), false);
        }
    }

    public void setAddressReadonly(boolean addressReadonly) {
        this.addressReadonly = addressReadonly;
    }

    /**
     * Any change of client id, including to null, voids confirmed and pending binds and resets
     * both rate windows. The same id does nothing. It does not start a new bind itself.
     */
    public synchronized void setClientId(String clientId) {
        if (TextUtils.equals(this.clientId, clientId)) {
            return;
        }
        this.clientId = clientId;
        resetBindState();
        lastSetTagTime = 0;
        lastQueryTime = 0;
    }

    public void setShareUser(ShareUser shareUser) {
        this.shareUser = shareUser;
    }

    /**
     * Saved under user_udid, which getUdid reads when the field is empty.
     */
    public void setUdid(String udid) {
        this.udid = udid;
        AppPreferences.putString("user_udid", udid);
    }

    /**
     * Full replace path: seller and supplier are kept from the old user when the user id is the
     * same.
     */
    public synchronized void setUser(User user) {
        applyUser(user, false);
    }

    /**
     * Commits only through token.runIfValid and returns its result. A null user returns false
     * without touching the token.
     */
    public synchronized boolean submitUser(final User newUser, SequenceToken token) {
        if (newUser == null) {
            return false;
        }
        return token.runIfValid(() -> commitUser(newUser));
    }

    /**
     * Applies a session refresh only when the stored and new users both have the given non-empty
     * id and, when a session id is given, it equals the stored one. An empty sessionId skips that
     * last check. It uses the preserve path, and passing the same object again returns true
     * without applying it.
     */
    public synchronized boolean updateUserSession(User newUser, String userId, String sessionId) {
        if (newUser == null
                || user == null
                || TextUtils.isEmpty(userId)
                || !TextUtils.equals(userId, user.getUser_id())
                || !TextUtils.equals(userId, newUser.getUser_id())
                || (!TextUtils.isEmpty(sessionId) && !TextUtils.equals(sessionId, user.getSession_id()))) {
            return false;
        }
        if (boundUser == newUser) {
            return true;
        }
        applyUser(newUser, true);
        boundUser = newUser;
        return true;
    }

    /**
     * Read-side token of the sequence lock.
     */
    public synchronized SequenceToken getPendingSessionState() {
        return sessionTracker.readToken();
    }

    /**
     * Write-side token of the sequence lock.
     */
    public synchronized SequenceToken getCurrentSessionState() {
        return sessionTracker.writeToken();
    }

    // The names the callers use for the members above.
    public boolean isLogin() { return hasLoggedInUser(); }
    public boolean isLoggedIn() { return hasLoggedInUser(); }
    public User getCurrentUser() { return getUser(); }
    public User currentUser() { return getUser(); }
    public User getUserInfo() { return getUser(); }
    public ShareUser getCurrentShareUser() { return getShareUser(); }
    public String getLastUsername() { return getUsername(); }
    public String getLastPhone() { return getUsername(); }
    public void saveUser(User user) { setUser(user); }
    public void pushBandAlias() { syncAlias(); }
    /**
     * All eight token aliases from here down return the write-side token, not the read-side one
     * from getPendingSessionState.
     */
    public SequenceToken currentToken() { return getCurrentSessionState(); }
    public SequenceToken getCurrentToken() { return getCurrentSessionState(); }
    public SequenceToken sequenceToken() { return getCurrentSessionState(); }
    public SequenceToken getSequenceToken() { return getCurrentSessionState(); }
    public SequenceToken sequenceTokenLocked() { return getCurrentSessionState(); }
    public SequenceToken currentSession() { return getCurrentSessionState(); }
    public SequenceToken captureRequestSession() { return getCurrentSessionState(); }
    public SequenceToken u() { return getCurrentSessionState(); }
}
