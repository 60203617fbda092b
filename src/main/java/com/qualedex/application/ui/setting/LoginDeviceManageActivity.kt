/*
 * Shows the account's login devices in a vertical list and removes one after the user confirms in
 * a dialog. initView registers the view-model observers and the item listener, attaches the
 * adapter, then asks for the list only if needed. A successful removal arrives through
 * merchantPhone: it shows a toast and requests the list again. Failures arrive through
 * merchantLicense as typed errors that are shown as toasts.
 */
package com.qualedex.application.ui.setting

import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerPageBinding
import app.session.LoadingState
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import dialog.DialogHelper
import adapters.LoginDeviceAdapter

/**
 * Lists the account's login devices and lets one be removed after a confirmation dialog; the
 * layout id defaults to R.layout.activity_login_device_manage.
 */
class LoginDeviceManageActivity(private val layoutId: Int = R.layout.activity_login_device_manage) :
    BaseActivity<RecyclerPageBinding>() {
    private val adapter by lazy { createAdapter() }

    private val viewModel by lazy { createViewModel() }

    private fun createAdapter(): LoginDeviceAdapter {
        return LoginDeviceAdapter()
    }

    private fun bindAdapterListener() {
        adapter.setOnItemChildClickListener { _, view, position ->
            val model = adapter.getItem(position) ?: return@setOnItemChildClickListener
            // Only the REMOVE_DEVICE child view reacts. The dialog warns that removal forces the
            // account to log out. Only the confirm button sends removeLoginDevice with the item's
            // address; cancel passes null, so it just closes the dialog.
            if (view.id == R.id.REMOVE_DEVICE) {
                DialogHelper.newDialogWithButtons(activity, "操作确认", "移除后，该账号将被强制退出登录，是否确认移除设备", R.string.confirm, {
                    viewModel.removeLoginDevice(model.address)
                }, R.string.cancel, null).show()
            }
        }
    }

    private fun observeViewModel() {
        // A null state, or any state other than SHOW and DISMISS, leaves the loading dialog as it
        // is.
        viewModel.loadingState.observe(this) { it ->
            when (it?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialog(R.string.loading, false)
                }
                LoadingState.DISMISS -> {
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        }
        viewModel.messages.observe(this) {
            if (it?.message != null) {
                toast(it.message)
            }
        }

        // A null list clears the adapter rather than leaving stale rows.
        viewModel.loginDevices.observe(this) { devices ->
            adapter.setList(devices ?: emptyList())
        }

        // Each emission counts as a successful removal, so the list is requested again
        // unconditionally to drop the removed device.
        viewModel.merchantPhone.observe(this) {
            toast("移除成功")
            viewModel.requestLoginDeviceList()
        }
        viewModel.merchantLicense.observe(this) {
            showError(it)
        }
    }

    private fun showError(error: UserRequestError?) {
        if (error != null) {
            // Both known types just toast msg; other types and null errors show nothing.
            when (error.type) {
                "login_device_list" -> {
                    toast(error.msg)
                }
                "remove_login_device" -> {
                    toast(error.msg)
                }
            }
        }
    }

    private fun createViewModel(): UserViewModel {
        return createOwnerViewModel(UserViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(binding: RecyclerPageBinding) {
        setupActionBar(true)
        setTitle("移动设备登录管理")

        observeViewModel()
        bindAdapterListener()

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Only the first load uses the IfNeeded variant; after a removal, requestLoginDeviceList
        // is called directly.
        viewModel.requestLoginDeviceListIfNeeded()
    }
}
