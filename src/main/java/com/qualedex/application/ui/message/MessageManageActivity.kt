package com.qualedex.application.ui.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import app.databinding.MainToolbarBinding
import dialog.DialogHelper
import app.merchant.AppNavigator
import app.util.AppUtils
import app.util2.DateUtils
import ext.ViewVisibility
import app.viewmodel.MessageOverview
import app.viewmodel.MessageViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.ui.base.BaseActivity

class MessageManageActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_notice_manage
) : BaseActivity<MainToolbarBinding>() {

    override fun getLayoutId(): Int = layoutId

    private val viewModel: MessageViewModel by lazy { createOwnerViewModel(MessageViewModel::class.java) }
    private var restoring = false
    private var contentPaddingTop = -1

    override fun initView(binding: MainToolbarBinding) {
        ViewCompat.requestApplyInsets(binding.root)
        binding.toolbar.setNavigationOnClickListener(this::onBackClick)
        binding.backButton.setOnClickListener(this::onClearClick)
        binding.headerLayout.setOnClickListener(this::onEmergencyClick)
        binding.footerLayout.setOnClickListener(this::onSystemClick)
        binding.bodyLayout.setOnClickListener(this::onAnnouncementClick)
        observeOverview()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        restoring = savedInstanceState != null
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (restoring) {
            restoring = false
            if (viewModel.overviewState.value != null) {
                return
            }
        }
        viewModel.requestMessageOverview()
    }

    override fun applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars()
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val safeInsets = getSafeDrawingInsets(insets)
        val topInset = safeInsets.top.takeIf { it > 0 } ?: getStatusBarHeight()
        binding?.let { currentBinding ->
            // Remember the layout's own top padding once so insets are not added repeatedly
            if (contentPaddingTop < 0) {
                contentPaddingTop = currentBinding.contentLayout.paddingTop
            }
            currentBinding.root.setPadding(0, 0, 0, 0)
            currentBinding.contentLayout.setPadding(
                currentBinding.contentLayout.paddingLeft,
                contentPaddingTop + topInset,
                currentBinding.contentLayout.paddingRight,
                currentBinding.contentLayout.paddingBottom
            )
        }
        return consumeSafeDrawingInsets(insets, false, true, false, false)
    }

    private fun observeOverview() {
        viewModel.overviewState.observe(this) { overview -> bindOverview(overview) }
    }

    private fun bindOverview(overview: MessageOverview?) {
        val binding = binding ?: return
        overview ?: return

        bindSection(
            unreadCount = overview.emergencyUnreadCount,
            lastMessage = overview.emergencyLastMessage,
            numView = binding.subtitleText,
            primaryView = binding.authorText,
            secondaryView = binding.dateText,
            showPrefix = false,
            isPrimarySenderField = true,
            showSummary = true
        )
        bindSection(
            unreadCount = overview.systemUnreadCount,
            lastMessage = overview.systemLastMessage,
            numView = binding.tagText,
            primaryView = binding.footnoteText,
            secondaryView = binding.summaryText,
            showPrefix = true,
            isPrimarySenderField = true,
            showSummary = true
        )
    }

    // Shows the unread count, the time and the plain-text summary of a group's latest message
    private fun bindSection(
        unreadCount: Int,
        lastMessage: AppMessage?,
        numView: android.widget.TextView,
        primaryView: android.widget.TextView,
        secondaryView: android.widget.TextView,
        showPrefix: Boolean,
        isPrimarySenderField: Boolean,
        showSummary: Boolean
    ) {
        if (showPrefix && unreadCount > 0) {
            numView.text = unreadCount.toString()
            ViewVisibility.show(numView)
        } else {
            ViewVisibility.hide(numView)
        }
        if (lastMessage != null) {
            if (isPrimarySenderField) {
                if (DateUtils.isSameDay(lastMessage.insertDate)) {
                    primaryView.text = DateUtils.formatMillis(lastMessage.insertDate, "HH:mm")
                } else {
                    primaryView.text = DateUtils.formatMillis(lastMessage.insertDate, "yyyy-MM-dd HH:mm")
                }
                ViewVisibility.show(primaryView)
            } else {
                primaryView.text = ""
                ViewVisibility.hide(primaryView)
            }
            if (showSummary) {
                val content = AppUtils.stripHtmlTags(lastMessage.content ?: "")
                    .trim()
                secondaryView.text = content
                if (content.isEmpty()) {
                    ViewVisibility.hide(secondaryView)
                } else {
                    ViewVisibility.show(secondaryView)
                }
            } else {
                secondaryView.text = ""
                ViewVisibility.hide(secondaryView)
            }
        } else {
            primaryView.text = ""
            ViewVisibility.hide(primaryView)
            secondaryView.text = ""
            ViewVisibility.hide(secondaryView)
        }
    }

    private fun onBackClick(view: View) {
       finish()
    }

    private fun onClearClick(view: View) {
        showClearDialog()
    }

    private fun onEmergencyClick(view: View) {
        if (!K3Application.instance.userManager.isLoggedIn()) {
            AppNavigator.openLogin(this)
            return
        }
        openMessageList(AppMessageType.Emergency.type)
    }

    private fun onSystemClick(view: View) {
        openMessageList(AppMessageType.System.type)
    }

    private fun onAnnouncementClick(view: View) {
        AppNavigator.openCustomerService(activity)
    }

    private fun showClearDialog() {
        DialogHelper.newDialogWithResButtons(
            this,
            R.string.confirm,
            { _: View? -> clearAllMessages() },
            R.string.cancel,
            null,
            "提示",
            "是否要将全部消息已读"
        ).show()
    }

    private fun clearAllMessages() {
        viewModel.markAllMessagesRead()
    }

    private fun openMessageList(type: Int) {
        val intent = Intent(this, MessageListActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
