/*
 * Shows the settings screen and routes each row tap to navigation, cache clearing, theme
 * selection, push toggling or logout. Push and logout requests go through UserViewModel, and the
 * activity marks each one as pending with a flag stored in the view model. The LiveData observers
 * set up in observeViewModel clear that flag on success, and onActionResult clears it on failure.
 * The notice switch stays disabled from setPushEnabled until one of those results arrives, and
 * only a real press on it starts a request. initView fills the version, cache size, theme mode and
 * account labels once; after that, clearCache and the theme dialog update them.
 */
package com.qualedex.application.ui.setting

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import app.res.AppConfig
import app.config.UrlConstants
import app.databinding.SwitchSettingsBinding
import app.merchant.AppNavigator
import app.session.LoadingState
import app.util.AppUtils
import app.util.CacheCleaner
import common.FileCleaner
import app.util.ShareHelper
import app.util2.DeviceUtils
import image.FileUtils
import app.util2.NumberUtils
import app.util2.ScreenUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import app.viewmodel.SessionValue
import dialog.DialogHelper
import cn.sharesdk.framework.ShareSDK
import com.bumptech.glide.Glide
import com.igexin.sdk.PushManager
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.user.BindMobile1Activity
import com.qualedex.application.ui.user.MyProfileActivity
import com.qualedex.application.ui.user.MyProfileStoreActivity
import app.update.UpdateChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_setting
) : BaseActivity<SwitchSettingsBinding>(), View.OnClickListener {
    /**
     * Assigned in initNoticeSwitch. setPushEnabled, the intLiveData observer and onActionResult
     * all read it, so it must be assigned before any of them runs.
     */
    private lateinit var noticeSwitch: SwitchCompat

    private val viewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }

    /**
     * Holds the coroutine that computes the cache size in initVersionInfo. clearCache cancels it
     * so that a late size result cannot overwrite the "0KB" label.
     */
    private var job: Job? = null

    /**
     * The observers are registered first, then the click listeners, then each label is filled from
     * the current app state.
     */
    public override fun initView(binding: SwitchSettingsBinding) {
        configureEdgeToEdge(true, true, true, true, true)
        setupActionBar(true)
        title = "系统设置"

        observeViewModel()
        bindClickListeners(binding)
        initVersionInfo(binding)
        initCacheLabel(binding)
        initNoticeSwitch(binding)
        initAccountInfo(binding)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Cleans up in two phases. Glide memory and the ShareSDK accounts are cleared on the calling
     * thread, while the app cache, the Glide disk cache and the external file directory are
     * cleared in the background. UI updates then return to the main thread.
     */
    private fun clearCache() {
        // Without this cancel, a size computation still running from initVersionInfo could finish
        // after the cleanup and put the old size back on screen.
        job?.cancel()
        showLoadingDialog("正在执行...", false)

        // 清理内存缓存
        Glide.get(activity).clearMemory()

        // Removes the stored WeChat and QQ authorisations. The safe call skips a platform that
        // ShareSDK does not return.
        ShareSDK.getPlatform(ShareHelper.wechatName)?.removeAccount(true)

        ShareSDK.getPlatform(ShareHelper.qqName)?.removeAccount(true)

        // Glide requires clearDiskCache to run off the main thread, so it lives inside this
        // background block.
        ScreenUtils.runInBackground {
            CacheCleaner.clearAppCache(this@SettingActivity)
            Glide.get(activity).clearDiskCache()
            FileCleaner.clearDirectory(FileUtils.getExternalFilePath(activity))

            // The loading dialog, the label and the toast all touch views, so they are handled on
            // the main thread. The media scan runs over the external storage root path.
            ScreenUtils.runOnMainThread {
                val paths = arrayOf(Environment.getExternalStorageDirectory().toString())
                MediaScannerConnection.scanFile(
                    applicationContext, paths, null, null
                )

                dismissLoadingDialog()
                binding?.hintThree?.text = "0KB"
                toast("缓存已清除")
            }
        }
    }

    /**
     * A user of type 0 uses the seller's QQ group number, and any other type uses the supplier's.
     * If the matching info is null, nothing happens and no toast is shown.
     */
    private fun joinQqGroup() {
        if (K3Application.getInstance()!!.userManager!!.user.type == 0) {
            val info = K3Application.getInstance()!!.userManager!!.sellerInfo
            if (info != null) {
                ScreenUtils.joinQqGroup(info.qq_qun_num)
                toast(R.string.qq_group_hint)
            }
        } else {
            val info = K3Application.getInstance()!!.userManager!!.supplierInfo
            if (info != null) {
                ScreenUtils.joinQqGroup(info.qq_qun_num)
                toast(R.string.qq_group_hint)
            }
        }
    }

    /**
     * Dispatches by view id. Logout is the only action behind a confirmation dialog, and
     * requestLogout runs only when the confirm button is pressed. layoutNightMode opens the theme
     * dialog in showPushSettingDialog.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.layoutStore) {
            val info = K3Application.getInstance()!!.userManager!!.supplierInfo
            if (info != null) {
                val intent = Intent(activity, MyProfileStoreActivity::class.java)
                intent.putExtra("id", info.uid)
                startActivity(intent)
            }
        } else if (id == R.id.layoutProfile) {
            startActivity(Intent(activity, MyProfileActivity::class.java))
        } else if (id == R.id.layoutBindMobile) {
            startActivity(Intent(activity, BindMobile1Activity::class.java))
        } else if (id == R.id.layoutPassword) {
            AppNavigator.openPasswordModify(activity)
        } else if (id == R.id.layoutAccountClose) {
            val intent = Intent(this, AccountCloseApplyActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.layoutCheckUpdate) {
            UpdateChecker().checkForUpdate(activity, true)
        } else if (id == R.id.layoutClearCache) {
            clearCache()
        } else if (id == R.id.layoutNightMode) {
            showPushSettingDialog()
        } else if (id == R.id.layoutAppStore) {
            AppUtils.openAppStore(activity)
        } else if (id == R.id.layoutAboutUs) {
            AppNavigator.openUrl(activity, UrlConstants.aboutUsUrl)
        } else if (id == R.id.layoutPrivacy) {
            AppNavigator.openUrl(activity, AppConfig.webPrivacyAgreement)
        } else if (id == R.id.layoutPermission) {
            startActivity(Intent(this, PermissionSettingsActivity::class.java))
        } else if (id == R.id.layoutLogout) {
            DialogHelper.newConfirmDialog(
                activity,
                "",
                getString(R.string.logout_confirm),
                R.string.confirm,
                { requestLogout() },
                R.string.cancel,
                null
            ).show()
        } else if (id == R.id.layoutPlatformSdk) {
            startActivity(Intent(this, PlatformSDKActivity::class.java))
        } else if (id == R.id.layoutPhoneInfo) {
            startActivity(Intent(this, PhoneInfoActivity::class.java))
        } else if (id == R.id.layoutSellerService) {
            AppNavigator.openServiceChat(activity, "seller")
        } else if (id == R.id.layoutSupplierService) {
            AppNavigator.openServiceChat(activity, "supplier")
        } else if (id == R.id.layoutIcp) {
            AppNavigator.openUrl(activity, "https://beian.miit.gov.cn/#/home")
        } else if (id == R.id.layoutCopyQq) {
            joinQqGroup()
        } else if (id == R.id.layoutEquipment) {
            AppNavigator.openUrl(activity, UrlConstants.equipmentManagementUrl)
        }
    }

    /**
     * A second call while a request is pending returns at once, so each push change sends at most
     * one request at a time. The switch stays disabled until the intLiveData observer or
     * onActionResult clears the pending flag and enables it again.
     */
    private fun setPushEnabled(enabled: Int) {
        if (isPushPending) {
            return
        }
        setPushPending(true)
        noticeSwitch.isEnabled = false
        // LiveData.value may only be set on the main thread, so this method must be called from UI
        // callbacks.
        viewModel.intLiveData.value = null
        viewModel.requestPushMessageSetting(enabled)
    }

    /**
     * The pending flag is set before the request. The modifyBlockLive observer ignores results
     * that arrive while this flag is not set.
     */
    private fun requestLogout() {
        setLogoutPending(true)
        viewModel.requestLogout()
    }

    private val isPushPending: Boolean
        get() = viewModel.isFlagSet(KEY_PUSH_PENDING)

    /**
     * Despite its name, it reports whether a logout request is currently pending.
     */
    private fun isLogoutEnabled(): Boolean {
        return viewModel.isFlagSet(KEY_LOGOUT_PENDING)
    }

    private fun setPushPending(pending: Boolean) {
        viewModel.putFlag(KEY_PUSH_PENDING, pending)
    }

    private fun setLogoutPending(pending: Boolean) {
        viewModel.putFlag(KEY_LOGOUT_PENDING, pending)
    }

    /**
     * Three kinds of value are involved here: the stored setting, the list index and the
     * night-mode value. The stored setting is converted to a list index for the initial check, and
     * each tap converts the index back. For example, a stored 1 checks index 0; tapping index 1
     * gives 2, confirming saves 2, sets the label to night_mode_on and calls
     * setDefaultNightMode(2).
     */
    private fun showPushSettingDialog() {
        val currentSetting = pushSetting
        var selectedSetting = currentSetting

        AlertDialog.Builder(this)
            .setTitle(R.string.night_mode_title)
            .setSingleChoiceItems(
                R.array.night_mode_options,
                toDialogIndex(currentSetting)
            ) { dialog: DialogInterface?, which: Int ->
                selectedSetting = toSettingValue(which)
            }
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { dialog: DialogInterface?, which: Int ->
                if (selectedSetting == currentSetting) {
                    // Confirming without changing the choice skips the save and the night-mode
                    // switch. Calling setDefaultNightMode would otherwise apply the mode again.
                    return@setPositiveButton
                }
                // The value is saved before setDefaultNightMode, so the new mode is already stored
                // when the mode change takes effect.
                K3Application.getInstance()!!.settingConfigManager!!.setThemeMode(selectedSetting)
                (findViewById<View?>(R.id.timeText) as TextView).text =
                    getSettingLabel(selectedSetting)
                AppCompatDelegate.setDefaultNightMode(selectedSetting)
            }
            .show()
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { state ->
            val loadingState = state?.status
            // Any status other than SHOW or DISMISS, including a null state, leaves the dialog as
            // it is.
            if (loadingState == LoadingState.SHOW) {
                showLoadingDialog(R.string.loading, false)
            } else if (loadingState == LoadingState.DISMISS) {
                dismissLoadingDialog()
            }
        }

        // setPushEnabled clears the sticky value with null, so the observer takes null too.
        viewModel.intLiveData.observe(this) { requestResult: SessionValue<Int>? ->
            requestResult?.dispatch { messagePushEnabled ->
                val pushManager = PushManager.getInstance()
                // Only 1 turns push on, and every other value turns it off. The switch and the
                // cached user record are then updated to match.
                if (messagePushEnabled == 1) {
                    pushManager!!.turnOnPush(applicationContext)
                } else {
                    pushManager!!.turnOffPush(applicationContext)
                }

                // The pending flag is cleared before the switch is set, so the pending check in
                // setPushEnabled is already false by the time the switch is enabled again.
                setPushPending(false)
                noticeSwitch.isChecked = messagePushEnabled == 1
                noticeSwitch.isEnabled = true

                val userManager = K3Application.getInstance()!!.userManager
                val user = userManager!!.user
                // The cached user is written back through setUser, so later reads of
                // is_message_push see the new value.
                if (user != null) {
                    user.is_message_push = messagePushEnabled
                    userManager.setUser(user)
                }
            }
        }

        viewModel.modifyBlockLive.observe(this) { requestResult ->
            requestResult?.dispatch { data ->
                if (isLogoutEnabled()) {
                    setLogoutPending(false)
                    K3Application.getInstance()!!.logout()
                    finish()
                }
            }
        }

        // Failures for both push and logout requests come through this single LiveData and are
        // split by type in onActionResult.
        viewModel.merchantLicense.observe(this) { error ->
            onActionResult(error)
        }
    }

    /**
     * Null errors are ignored. Errors whose request session is present but no longer valid are
     * ignored too. Any type other than the two handled ones is ignored as well.
     */
    private fun onActionResult(error: UserRequestError?) {
        if (error == null) {
            return
        }

        val requestSession = error.requestSession
        if (requestSession != null && !requestSession.isValid) {
            return
        }

        val type = error.type
        if (type == "push_message_setting") {
            toast(error.msg)
            setPushPending(false)
            // After a failed push request, the switch is reset to the state PushManager actually
            // reports rather than to what the user chose.
            noticeSwitch.isChecked = PushManager.getInstance().isPushTurnedOn(this)
            noticeSwitch.isEnabled = true
        } else if (type == "logout") {
            setLogoutPending(false)
            toast(error.msg)
        }
    }

    /**
     * The cache size is computed on Dispatchers.IO and written back in lifecycleScope, so the
     * label update stops when the activity is destroyed. The version text looks like
     * "当前版本1.2.3(45)", with the name and then the code.
     */
    private fun initVersionInfo(binding: SwitchSettingsBinding) {
        // The valueFour row is shown only when the privacy_item_visible boolean resource is true.
        binding.valueFour.visibility =
            if (resources.getBoolean(R.bool.privacy_item_visible)) View.VISIBLE else View.GONE

        job?.cancel()
        job = lifecycleScope.launch {
            val size = withContext(Dispatchers.IO) {
                CacheCleaner.getCacheSize(applicationContext)
            }
            binding.hintThree.text = size
        }

        binding.extraText.text = String.format(
            "当前版本%s(%d)",
            DeviceUtils.getVersionName(activity),
            DeviceUtils.getVersionCode(activity)
        )
    }

    /**
     * The initial checked state comes from PushManager, not from the user record.
     */
    private fun initNoticeSwitch(binding: SwitchSettingsBinding) {
        noticeSwitch = binding.notifySwitch

        noticeSwitch.isChecked = PushManager.getInstance().isPushTurnedOn(this)

        // The pending flag lives in the view model, so a push request that is still in flight when
        // this runs keeps the switch disabled.
        noticeSwitch.isEnabled = !this.isPushPending
        noticeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!noticeSwitch.isPressed) {
                return@setOnCheckedChangeListener
            }

            if (!noticeSwitch.isEnabled) {
                return@setOnCheckedChangeListener
            }

            // Turning push on sends the request at once. Turning it off asks for confirmation
            // first, and cancelling puts the switch back to checked.
            if (isChecked) {
                setPushEnabled(1)
            } else {
                DialogHelper.newDialogWithResButtons(
                    activity, R.string.confirm, { setPushEnabled(0) },
                    R.string.cancel, { v: View? -> noticeSwitch.isChecked = true },
                    "",
                    getString(R.string.close_push_message)
                ).show()
            }
        }
    }

    private fun initCacheLabel(binding: SwitchSettingsBinding) {
        // Fills the theme-mode label from the stored setting. The value comes from getThemeMode,
        // despite the property's name.
        binding.timeText.text = getSettingLabel(pushSetting)
    }

    private val pushSetting: Int
        get() = K3Application.getInstance()!!.settingConfigManager!!.getThemeMode()

    /**
     * 2 maps to night_mode_on and 1 maps to night_mode_off. Any other value, such as -1, shows
     * night_mode_system.
     */
    private fun getSettingLabel(setting: Int): String {
        return when (setting) {
            2 -> getString(R.string.night_mode_on)
            1 -> getString(R.string.night_mode_off)
            else -> getString(R.string.night_mode_system)
        }
    }

    /**
     * Converts a dialog index to a setting value: index 0 gives 1, index 1 gives 2, and any other
     * index gives -1. These values match AppCompatDelegate's MODE_NIGHT_NO, MODE_NIGHT_YES and
     * MODE_NIGHT_FOLLOW_SYSTEM.
     */
    private fun toSettingValue(dialogIndex: Int): Int {
        return when (dialogIndex) {
            0 -> 1
            1 -> 2
            else -> -1
        }
    }

    /**
     * The inverse of toSettingValue. Any setting other than 1 or 2 selects the last entry, index
     * 2.
     */
    private fun toDialogIndex(setting: Int): Int {
        return when (setting) {
            1 -> 0
            2 -> 1
            else -> 2
        }
    }

    /**
     * With no logged-in user, the account labels keep whatever the layout defines. When there is a
     * user, the mobile number is masked by NumberUtils.maskMobile.
     */
    private fun initAccountInfo(binding: SwitchSettingsBinding) {
        val userManager = K3Application.getInstance()!!.userManager
        if (!userManager!!.hasLoggedInUser()) {
            return
        }

        val user = userManager.user
        binding.hintTwo.text = if (user.isMobileVerified) "换绑手机" else "绑定手机"
        binding.hintOne.text = NumberUtils.maskMobile(user.mobile)

        // Type 0 takes the seller branch, which always hides buttonRow and shows valueThree. Any
        // other type shows valueTwo, and shows buttonRow with the brand only when the supplier has
        // a QQ group number.
        if (user.type == 0) {
            val sellerInfo = userManager.sellerInfo
            // The QQ group row appears only when the info exists and NumberUtils.isEmpty does not
            // report the number as empty.
            if (sellerInfo != null && !NumberUtils.isEmpty(sellerInfo.qq_qun_num)) {
                binding.rowThree.visibility = View.VISIBLE
                binding.hintFive.setText(R.string.seller_qq_group)
                binding.hintFour.text = sellerInfo.qq_qun_num
            } else {
                binding.rowThree.visibility = View.GONE
            }
            binding.buttonRow.visibility = View.GONE
            binding.valueThree.visibility = View.VISIBLE
        } else {
            val supplierInfo = userManager.supplierInfo
            if (supplierInfo != null && !NumberUtils.isEmpty(supplierInfo.qq_qun_num)) {
                binding.buttonRow.visibility = View.VISIBLE
                binding.noteText.text = supplierInfo.brand
                binding.rowThree.visibility = View.VISIBLE
                binding.hintFive.setText(R.string.supplier_qq_group)
                binding.hintFour.text = supplierInfo.qq_qun_num
            } else {
                binding.rowThree.visibility = View.GONE
            }
            binding.valueTwo.visibility = View.VISIBLE
        }
    }

    /**
     * Each of these views routes to onClick, which dispatches on the view id.
     */
    private fun bindClickListeners(binding: SwitchSettingsBinding) {
        binding.buttonRow.setOnClickListener(this)
        binding.labelFour.setOnClickListener(this)
        binding.cardLayout.setOnClickListener(this)
        binding.labelThree.setOnClickListener(this)
        binding.labelOne.setOnClickListener(this)
        binding.rowTwo.setOnClickListener(this)

        binding.footerLayout.setOnClickListener(this)
        binding.rowOne.setOnClickListener(this)
        binding.labelTwo.setOnClickListener(this)
        binding.valueOne.setOnClickListener(this)
        binding.valueFour.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.actionButton.setOnClickListener(this)
        binding.valueFive.setOnClickListener(this)
        binding.valueSix.setOnClickListener(this)
        binding.valueThree.setOnClickListener(this)
        binding.valueTwo.setOnClickListener(this)
        binding.headerLayout.setOnClickListener(this)
        binding.avatarImage.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
    }

    companion object {
        /**
         * Keys for the pending flags stored through viewModel.putFlag. The two distinct keys let a
         * push request and a logout request be pending independently.
         */
        private const val KEY_PUSH_PENDING = "setting.push"
        private const val KEY_LOGOUT_PENDING = "setting.logout"
    }
}
