/*
 * Shows an app-update prompt as a dialog whose version, remark and force flag travel in the
 * arguments Bundle built by newInstance and are read back in onCreate before onCreateView uses
 * them. When forced, the dialog cannot be cancelled, and the left button and its dividers are
 * hidden so a single centered right button remains. Clicks go to the UpdateDialogListener if one
 * is set; without one, left dismisses and right runs exitApp. The listener and dismiss callbacks
 * are plain fields outside the Bundle, so only the three arguments survive fragment recreation.
 */
package app.update

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.databinding.DataBindingUtil
import app.databinding.ScrollDetailBindingBase
import com.qualedex.application.R
import app.util.AppUtils
import app.util2.DeviceUtils
import app.util2.ScreenUtils

class UpdateDialogFragment : DialogFragment(), View.OnClickListener {

    private var listener: UpdateDialogListener? = null
    /**
     * Run in registration order on dismissal, then cleared, so each registration fires at most
     * once.
     */
    private val dismissCallbacks: MutableList<() -> Unit> = mutableListOf()

    private var version: String? = null
    private var updateRemark: String? = null
    /**
     * Stays false when the fragment has no arguments.
     */
    private var forceUpdate: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are null if the fragment was constructed directly, leaving the field defaults.
        arguments?.run {
            version = getString(ARG_VERSION)
            updateRemark = getString(ARG_UPDATE_REMARK)
            forceUpdate = getBoolean(ARG_FORCE_UPDATE)
        }
    }

    /**
     * Null callbacks are ignored; the same lambda added twice runs twice.
     */
    fun addDismissCallback(callback: (() -> Unit)?) {
        callback?.let(dismissCallbacks::add)
    }

    fun isForceUpdate(): Boolean = forceUpdate

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // dialog can be null when the fragment is not shown as a dialog, so these safe calls then
        // do nothing.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back press and outside taps are ignored only when the update is forced.
        dialog?.setCancelable(!forceUpdate)
        dialog?.setCanceledOnTouchOutside(!forceUpdate)

        val binding = DataBindingUtil.inflate<ScrollDetailBindingBase>(inflater, R.layout.dialog_update, container, false)
        if (forceUpdate) {
            binding.apply {
                dividerView.visibility = View.GONE
                leftButton.visibility = View.GONE
                bottomDivider.visibility = View.GONE
                overlayView.visibility = View.GONE

                contentLayout.gravity = Gravity.CENTER_HORIZONTAL
                // Replaces the existing layout params: 130dp converted to pixels, full parent
                // height.
                rightButton.layoutParams = LinearLayout.LayoutParams(ScreenUtils.dp2px(130f), ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }

        // Applies in both modes, after any forced-mode layout change.
        binding.rightButton.apply {
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        // A null version shows only the prefix.
        binding.subtitleText.text = "已有新版本：${version.orEmpty()}"
        binding.titleText.text = updateRemark.orEmpty()

        binding.leftButton.setOnClickListener(this)
        binding.rightButton.setOnClickListener(this)

        return binding.root
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }

    /**
     * Runs on every dismissal path, including button clicks and exitApp.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Iterates a copy, so a callback that registers another does not break the loop; that new
        // one is cleared without running.
        dismissCallbacks.toList().forEach { it.invoke() }
        dismissCallbacks.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.leftButton -> {
                // onCancel returns Unit, so `?:` calls dismiss only when there is no listener;
                // with a listener the dialog stays open unless the listener closes it.
                listener?.onCancel() ?: dismiss()
            }

            R.id.rightButton -> {
                // exitApp runs only when no listener is set.
                listener?.onConfirm() ?: exitApp()
            }
        }
    }

    /**
     * Does nothing if the fragment has no context; otherwise it dismisses first, then passes the
     * app's own package name to openExternalApp.
     */
    private fun exitApp() {
        context?.let {
            dismiss()
            AppUtils.openExternalApp(it, DeviceUtils.getPackageName(it))
            // 如果是强制更新，退出所有Activity
            if (forceUpdate) {
                // Finishes this activity and those below it in the task that share its affinity.
                activity?.finishAffinity()
            }
        }
    }

    fun setListener(listener: UpdateDialogListener?) {
        this.listener = listener
    }

    companion object {

        private const val ARG_VERSION = "version"
        private const val ARG_UPDATE_REMARK = "update_remark"
        private const val ARG_FORCE_UPDATE = "update_force"

        fun newInstance(version: String?, updateRemark: String?, forceUpdate: Boolean): UpdateDialogFragment {
            val fragment = UpdateDialogFragment()
            val args = Bundle()

            args.putString(ARG_VERSION, version)
            args.putString(ARG_UPDATE_REMARK, updateRemark)
            args.putBoolean(ARG_FORCE_UPDATE, forceUpdate)

            fragment.arguments = args
            return fragment
        }
    }

    interface UpdateDialogListener {
        fun onConfirm()
        fun onCancel()
    }
}
