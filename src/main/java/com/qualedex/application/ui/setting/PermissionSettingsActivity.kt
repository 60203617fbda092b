package com.qualedex.application.ui.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.databinding.ButtonBarBinding
import app.res.StringRes
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import tracking.Tracker

class PermissionSettingsActivity : BaseActivity<ButtonBarBinding>() {

    private val layoutId = R.layout.activity_permission_settings

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Opens this app's system details page, identified by a "package" URI built from packageName.
     */
    private fun openAppDetailSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        // A tracking record is started before leaving the app and cancelled on failure, so only
        // launches that succeeded stay recorded.
        val record = Tracker.start(Tracker.TrackerEvent.EXTERNAL_APP)
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Tracker.cancel(record)
            toast(StringRes.OPEN_SETTINGS_FAILED)
        } catch (_: SecurityException) {
            Tracker.cancel(record)
            toast(StringRes.OPEN_SETTINGS_FAILED)
        }
    }

    override fun initView(binding: ButtonBarBinding) {
        setupActionBar(true)
        setTitle(getString(StringRes.PERMISSION_SETTINGS_TITLE))
        // All three buttons lead to the same settings page.
        binding.positiveButton.setOnClickListener {
            openAppDetailSettings()
        }
        binding.neutralButton.setOnClickListener {
            openAppDetailSettings()
        }
        binding.negativeButton.setOnClickListener {
            openAppDetailSettings()
        }
    }
}
