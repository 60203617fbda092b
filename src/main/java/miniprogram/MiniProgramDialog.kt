package miniprogram

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.res.AppConfig
import app.util.AppUtils
import app.util2.ScreenUtils

/**
 * Offers a merchant's WeChat mini-program store: open it in WeChat (the app's mini program, at the
 * merchant's sub-domain page) or copy the store's link.
 */
class MiniProgramDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(ARG_TITLE).orEmpty()
        val url = arguments?.getString(ARG_SUBDOMAIN_URL).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(url)
            .setPositiveButton("打开微信小程序") { _, _ ->
                AppUtils.openWeChatMiniProgram(requireContext(), AppConfig.miniProgramId, "/pages/index/index?url=" + Uri.encode(url))
            }
            .setNeutralButton("复制店铺链接") { _, _ ->
                AppUtils.copyToClipboard(requireContext(), url)
                ScreenUtils.showToast("链接已复制到剪切板")
            }
            .setNegativeButton("取消", null)
            .create()
    }

    companion object {
        const val TAG = "MiniProgramDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBDOMAIN_URL = "subdomain_url"

        /** Shows the dialog unless one is showing already or the state is saved; true when shown. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, address: MiniProgramAddress): Boolean {
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return false
            val dialog = MiniProgramDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_TITLE, address.title)
                putString(ARG_SUBDOMAIN_URL, address.subdomainUrl)
            }
            dialog.show(fragmentManager, TAG)
            return true
        }
    }
}
