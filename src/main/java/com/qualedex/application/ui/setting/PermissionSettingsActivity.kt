/*
 * All three buttons open the system app-details settings page for this app. The launch is wrapped
 * in a Tracker record. That record is cancelled when no activity handles the intent or the launch
 * throws SecurityException, and a failure toast is then shown.
 */
package com.qualedex.application.ui.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.databinding.ButtonBarBinding
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity
import tracking.Tracker

class PermissionSettingsActivity : BaseActivity<ButtonBarBinding>() {

    private val layoutId = R.layout.activity_permission_settings

    override fun getLayoutId(): Int {
        return layoutId
    }

    private fun openAppDetailSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package" scheme with this app's package name targets this app's details page
            // rather than the general settings list.
            data = Uri.fromParts("package", packageName, null)
        }
        // The record is started before the launch and is cancelled only on the two failure paths;
        // a successful launch leaves it running.
        val record = Tracker.start(Tracker.TrackerEvent.EXTERNAL_APP)
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            Tracker.cancel(record)
            toast(R.string.open_settings_failed)
        } catch (_: SecurityException) {
            Tracker.cancel(record)
            toast(R.string.open_settings_failed)
        }
    }

    override fun initView(binding: ButtonBarBinding) {
        setupActionBar(true)
        setTitle(getString(R.string.permission_settings_title))
        // Positive, neutral and negative buttons all perform the same action.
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
