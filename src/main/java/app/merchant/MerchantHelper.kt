/*
 * Stateless merchant helpers: one-line AppConfig getters, parsing of a configured "more" item list
 * into ItemsBean, tag and badge selection for a Merchant, and dialogs leading to the platform auth
 * and register screens. Every getter reads AppConfig at call time, with nothing cached.
 * showOptionsDialog wires three buttons of an inflated layout to private handlers. The second
 * handler either opens the register screen with type 1 directly or first shows a confirmation
 * dialog, depending on config.
 */
package app.merchant

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.res.AppConfig
import com.qualedex.application.model.ItemsBean
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.login.LoginPlatformAuthActivity
import com.qualedex.application.K3Application
import com.qualedex.application.R
import dialog.ContentDialog
import dialog.MessageDialog2

/**
 * 商家侧业务入口。
 *
 * 收敛与商家相关的 AppConfig 判断、商家标签展示和平台入驻入口。
 */
object MerchantHelper {

    fun isFeatureA(): Boolean = AppConfig.supplierInfoModifyBlock
    /**
     * 打开平台认证页面。
     *
     * 未开启直接跳转时，先弹出确认弹窗，确认后再打开页面。
     */
    fun startPlatformAuth(activity: Activity?) {
        // Both branches open the same screen with extra type 1 and request code 16888; without the
        // flag, the user must confirm first.
        if (AppConfig.thirdRegisterDirect) {
            // A null or destroyed activity means nothing is opened.
            activity?.takeIf { !it.isDestroyed }?.let {
                val intent = Intent(it, LoginPlatformAuthActivity::class.java)
                intent.putExtra("type", 1)
                it.startActivityForResult(intent, 16888)
            }
        } else {
            val dialog = ContentDialog(activity)
            // The activity is checked again on confirm, since it may have been destroyed while the
            // dialog was open.
            dialog.setOnConfirmListener { v: View? ->
                activity?.takeIf { !it.isDestroyed }?.let {
                    val intent = Intent(it, LoginPlatformAuthActivity::class.java)
                    intent.putExtra("type", 1)
                    it.startActivityForResult(intent, 16888)
                }
            }
            dialog.show()
        }
    }

    /**
     * 根据资源名称获取 mipmap ID
     * @param resourceName 资源名称
     * @return 资源ID，如果找不到则返回默认资源ID
     */
    private fun getMipmapId(resourceName: String): Int {
        val context = K3Application.getInstance()
        val resources = context.resources
        
        // 获取 mipmap 目录下的资源ID
        val resourceId = resources.getIdentifier(resourceName, "mipmap", context.packageName)
        
        // getIdentifier returns 0 when no such mipmap exists, so the default drawable is used
        // instead.
        return if (resourceId != 0) {
            resourceId
        } else {
            // 如果找不到指定资源，返回默认资源ID
            R.drawable.more_item_icon_default
        }
    }

    fun getItemBeans(): List<ItemsBean> {
        // Records are split on ';' and fields on '|' as title|icon|payload; limit 3 keeps later
        // '|' in the payload, e.g. "Scan|ic_scan|a|b" gives payload "a|b". An empty config gives
        // one blank record and so an empty list.
        val strItems = AppConfig.moreAppItems.split(";")
        val itemBeans = strItems.mapNotNull { record ->
            val tokens = record.split("|", limit = 3)
            val title = tokens.getOrNull(0)?.trim().orEmpty()
            val iconName = tokens.getOrNull(1)?.trim().orEmpty()
            val payload = tokens.getOrNull(2)?.trim().orEmpty()

            // Records that lack a field or have a blank one are dropped, e.g. "Scan|ic_scan".
            if (title.isBlank() || iconName.isBlank() || payload.isBlank()) {
                return@mapNotNull null
            }
            // 根据资源名称获取对应的 mipmap ID
            val iconRes = getMipmapId(iconName)
            ItemsBean(
                title,
                iconRes,
                payload
            )
        }
        return itemBeans
    }

    fun isFeatureG(): Boolean = AppConfig.homeFeatureGEnabled
    fun getRatioH(): Float = AppConfig.homeBannerRatio
    /**
     * At most one of the star or advance tags is added, and star wins. For example, a star
     * merchant that is also cross, in compact mode, yields ["明星店铺", "外贸商家"].
     */
    fun getMerchantTags(merchant: Merchant, skipListTags: Boolean, compact: Boolean): List<String> {
        val normalTags = mutableListOf<String>()

        when {
            merchant.isIs_star() && merchant.isIs_advance() -> normalTags.add("明星店铺")
            merchant.isIs_star() -> normalTags.add("明星店铺")
            merchant.isIs_advance() -> normalTags.add("高级店铺")
        }

        // The gold medal tag appears only in full mode, while the cross tag below appears in both
        // modes.
        if (!compact && merchant.isIs_gold_medal()) {
            normalTags.add("金牌商家")
        }
        if (merchant.isIs_cross()) {
            normalTags.add("外贸商家")
        }
        val isCompact = compact
        if (!isCompact) {
            // The certification tag is added only when neither star nor advance applies.
            when {
                merchant.isIs_star() || merchant.isIs_advance() -> Unit
                merchant.isIs_certified() -> normalTags.add("认证商家")
                else -> normalTags.add("未认证")
            }

            // Server list tags are appended after the computed ones, and "外贸商家" is removed from
            // them when it was already added for a cross merchant.
            if (!skipListTags) {
                normalTags.addAll(merchant.new_list_tags
                    ?.filter { !(it == "外贸商家" && merchant.isIs_cross()) } ?: emptyList())
            }
        }
        return normalTags
    }
    /**
     * Returns -1 when no badge applies, so callers must check before using it as a resource. With
     * the config flag on, an advance merchant gets the star background ahead of the star check.
     */
    fun getMerchantBadgeRes(merchant: Merchant): Int = when {
        AppConfig.merchantAdvanceTopBgAsStar && merchant.isIs_advance() -> R.drawable.merchant_top_bg_star
        merchant.isIs_star() -> R.drawable.merchant_top_bg_star
        merchant.isIs_advance() -> R.drawable.merchant_top_bg_advance
        else -> -1
    }
    fun isFeatureN(): Boolean = AppConfig.homeFunctionPaged
    fun isFeatureO(): Boolean = AppConfig.homeHideKeywords
    fun isFeatureP(): Boolean = AppConfig.homeHideProductTags
    fun isFeatureQ(): Boolean = AppConfig.homeTopTagAlignStart
    fun showOptionsDialog(activity: Activity?) {
        // Nothing is shown without an activity.
        if (activity == null) return

        // 加载自定义布局
        val dialogView = LayoutInflater.from(activity).inflate(com.qualedex.application.R.layout.dialog_merchant_settled_options, null)

        // 创建对话框
        val dialog = MessageDialog2(activity, dialogView)

        // 获取并设置按钮 - 绑定到相应的处理方法
        val btnFirstOption = dialogView.requireViewById<View>(com.qualedex.application.R.id.chain)
        // requireViewById throws if one of these ids is missing from the layout.
        btnFirstOption.setOnClickListener { view ->
            onFirstOptionClick(dialog, activity, view)
        }

        val btnSecondOption = dialogView.requireViewById<View>(com.qualedex.application.R.id.zwt4)
        btnSecondOption.setOnClickListener { view ->
            onSecondOptionClick(dialog, activity, view)
        }

        val btnCancel = dialogView.requireViewById<View>(com.qualedex.application.R.id.itemFav)
        btnCancel.setOnClickListener { view ->
            onCancelClick(dialog, view)
        }

        // 设置内容并显示
        dialog.setContentView(dialogView)
        // The content view is set again on the dialog before showing it.
        dialog.show()
    }

    /**
     * 第一个选项：关闭弹窗并以类型 0 打开注册页面
     */
    private fun onFirstOptionClick(
        dialog: MessageDialog2,
        activity: Activity,
        view: View
    ) {
        // The dialog is dismissed before navigating, so it does not stay over the register screen.
        dialog.dismiss()
        AppNavigator.openRegister(activity, 0)
    }

    /**
     * 第二个选项：关闭弹窗，按配置决定是否需要二次确认
     */
    private fun onSecondOptionClick(
        dialog: MessageDialog2,
        activity: Activity,
        view: View
    ) {
        dialog.dismiss()
        
        // With the flag on, this opens the register screen exactly as the confirmed path does.
        if (AppConfig.supplierRegisterDirect) {
            // 直接前往注册页面
            AppNavigator.openRegister(activity, 1)
        } else {
            // 二次确认弹窗
            val confirmDialog = ContentDialog(activity)
            // The confirmation dialog is a new dialog, because the options dialog is already
            // dismissed.
            confirmDialog.setOnConfirmListener { onSecondOptionConfirm(activity, it) }
            confirmDialog.show()
        }
    }

    /**
     * 二次确认后，以类型 1 打开注册页面
     */
    private fun onSecondOptionConfirm(activity: Activity, view: View) {
           // Type 1 matches the direct branch of onSecondOptionClick.
           AppNavigator.openRegister(activity, 1)
    }

    /**
     * 取消（第三个选项）- 关闭弹窗
     */
    private fun onCancelClick(
        dialog: MessageDialog2,
        view: View?
    ) {
        // Dismisses only; there is no navigation and no callback.
        dialog.dismiss()
    }

    /**
     * Like the other one-line getters, returns the AppConfig value read at call time.
     */
    fun isFeatureX(): Boolean = AppConfig.showCrossManage
    fun isFeatureY(): Boolean = AppConfig.showPersonalMjMore
    fun isFeatureZ(): Boolean = AppConfig.showRegLogoTips
    fun getIntD(): Int = AppConfig.homeAdAppraisalNum
    fun getIntC(): Int = AppConfig.homeAdBannerNum
    fun isFeatureE(): Boolean = AppConfig.wlEnable
    fun isNewbieEntryEnabled(): Boolean = AppConfig.enableNewMerchantSupport
}
