package app.util

import android.content.Context
import android.text.TextUtils
import app.net.RetrofitBridge
import com.umeng.analytics.MobclickAgent

/**
 * 分析统计工具类
 * 
 * 使用 友盟SDK 提供数据统计和事件跟踪功能，包括页面浏览、事件统计、
 * 首页功能使用、详情页功能使用、分享行为等统计
 */
object AnalyticsUtils {

    /**
     * 首页功能使用统计
     * 
     * @param context 上下文
     * @param category 功能分类
     * @param type 子分类
     */
    @JvmStatic
    fun onIndexEvent(context: Context?, category: String, type: String) {
        // The four wrappers below pass the application context and a single-entry map, category to
        // type, under a fixed event id. A null context drops the event.
        onEventWithMap(context?.applicationContext, "indexfunction", mapOf(category to type))
    }

    /**
     * 详情页功能使用统计
     * 
     * @param context 上下文
     * @param category 功能分类
     * @param type 子分类
     */
    @JvmStatic
    fun onDetailEvent(context: Context?, category: String, type: String) {
        onEventWithMap(context?.applicationContext, "detailfunction", mapOf(category to type))
    }

    /**
     * screen 事件统计
     * 
     * @param context 上下文
     * @param category 功能分类
     * @param type 子分类
     */
    @JvmStatic
    fun onScreenEvent(context: Context?, category: String, type: String) {
        onEventWithMap(context?.applicationContext, "screen", mapOf(category to type))
    }

    @JvmStatic
    fun onShareEvent(context: Context?, category: String, type: String) {
        onEventWithMap(context?.applicationContext, "Share-to", mapOf(category to type))
    }


    /**
     * Sends the event through the network bridge, not through MobclickAgent, and applies no null
     * checks here.
     */
    @JvmStatic
    fun logEvent(pcode: String?, devcode: String?, category: String?) {
        RetrofitBridge.requestUmengEvent(pcode, devcode, category)
    }

    /**
     * 记录简单事件
     * 
     * @param context 上下文
     * @param eventName 事件名称
     */
    @JvmStatic
    fun onEvent(context: Context?, eventName: String?) {
        if (context == null || TextUtils.isEmpty(eventName)) {
            return
        }
        MobclickAgent.onEvent(context.getApplicationContext(), eventName)
    }

    /**
     * 记录带标签的事件
     * 
     * @param context 上下文
     * @param eventId 事件ID
     * @param label 事件标签
     */
    @JvmStatic
    fun onEventWithLabel(context: Context?, eventId: String?, label: String?) {
        // Both the id and the label must be non-empty, otherwise nothing is recorded.
        if (context == null || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label)) {
            return
        }
        MobclickAgent.onEvent(context.getApplicationContext(), eventId, label)
    }

    /** The same as onEventWithLabel. */
    @JvmStatic
    fun onEvent(context: Context?, eventId: String?, label: String?) = onEventWithLabel(context, eventId, label)

    /**
     * 记录带参数的事件
     * 
     * @param context 上下文
     * @param eventId 事件ID
     * @param logData 事件参数映射
     */
    @JvmStatic
    fun onEventWithMap(context: Context?, eventId: String?, logData: Map<String, String>?) {
        // A null logData is passed through unchanged; only the context and the id are checked.
        if (context == null || TextUtils.isEmpty(eventId)) {
            return
        }
        MobclickAgent.onEvent(context.getApplicationContext(), eventId, logData)
    }

    /**
     * 记录页面浏览结束
     * 
     * @param pageName 页面名称
     */
    @JvmStatic
    fun endPageView(pageName: String?) {
        if (TextUtils.isEmpty(pageName)) {
            return
        }
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * 记录页面浏览开始
     * 
     * @param pageName 页面名称
     */
    @JvmStatic
    fun startPageTracking(pageName: String?) {
        if (TextUtils.isEmpty(pageName)) {
            return
        }
        MobclickAgent.onPageStart(pageName)
    }

    /**
     * Activity暂停时调用
     * 在Activity的onPause方法中调用
     * 
     * @param context 上下文
     */
    @JvmStatic
    fun onActivityPause(context: Context?) {
        if (context == null) {
            return
        }
        // Uses the context as given, not the application context, unlike the event methods above.
        MobclickAgent.onPause(context)
    }

    /**
     * Activity恢复时调用
     * 在Activity的onResume方法中调用
     * 
     * @param context 上下文
     */
    @JvmStatic
    fun onActivityResume(context: Context?) {
        if (context == null) {
            return
        }
        MobclickAgent.onResume(context)
    }

    /**
     * 报告错误信息
     * 
     * @param context 上下文
     * @param errorInfo 错误信息
     */
    @JvmStatic
    fun reportError(context: Context?, errorInfo: String?) {
        if (context == null) {
            return
        }
        MobclickAgent.reportError(context, errorInfo)
    }
}
