/*
 * Shows an agreement prompt whose title, body and agreement links depend on agreementType: 1
 * selects the supplier texts and links, and any other value selects the seller ones. bindViews
 * fills the binding supplied by createBinding, builds the tappable link lines through
 * LinkTextBuilder, and wires the reject and agree buttons to onClick. Each link opens a service
 * chat or a web page through AppNavigator, using the stored activity. The root height is first set
 * to the screen height, then corrected in onStart after layout from the window's actual height.
 */
package dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.view.Window
import app.databinding.RequestSerializer
import app.merchant.AppNavigator
import app.res.AppConfig
import app.util.LinkTextBuilder
import app.util2.ScreenUtils
import com.qualedex.application.R

/**
 * 协议弹窗（类型1：供应商协议，其他类型：卖家协议）
 */
class AgreementDialog2(private val mActivity: Activity, private var agreementType: Int) :
    BindingDialog<RequestSerializer>(
        mActivity, R.style.dialog_style
    ), View.OnClickListener {
    /**
     * Set by the caller and invoked only from the agree button, after the dialog is dismissed.
     */
    private var confirmListener: View.OnClickListener? = null

    private fun applyHeight(height: Int) {
        DialogUtils.setRootHeight(binding.getRoot(), height)
    }

    /**
     * Appends a fixed lead-in line followed by three seller links, each on its own line. The text
     * is finished with build() only after all lines are appended.
     */
    private fun addSellerLinks() {
        val linkColor: Int = context.getResources().getColor(R.color.xn_58)
        val linkText: LinkTextBuilder =
            LinkTextBuilder.of(binding.agreementText)
                .append("我已阅读并同意以下协议内容及相关平台规则")

        linkText.append("\n")
        linkText.append(context.getString(R.string.buyer_agreement))
            .appendLink(
                linkColor, false
            ) { view: View? -> openSellerAgreement(this, view) } // 打开卖家协议

        linkText.append("\n")
        linkText.append(context.getString(R.string.buyer_renlano_agreement))
            .appendLink(
                linkColor, false
            ) { view: View? -> openRenlanoAgreement(this, view) } // 打开代发协议

        linkText.append("\n")
        linkText.append(context.getString(R.string.buyer_platform_disclaimer))
            .appendLink(
                linkColor, false
            ) { view: View? -> openPlatformDisclaimer(this, view) } // 打开平台免责声明

        linkText.build()
    }

    /**
     * The dialog and view parameters match the link callback shape; only the dialog's activity is
     * used, passed with a fixed string argument.
     */
    private fun openSellerAgreement(dialog: AgreementDialog2, view: View?) {
        // 打开卖家协议
        AppNavigator.openServiceChat(dialog.mActivity, "seller")
    }


    private fun openRenlanoAgreement(dialog: AgreementDialog2, view: View?) {
        // 打开代发协议
        AppNavigator.openServiceChat(dialog.mActivity, "renlano")
    }


    private fun openPlatformDisclaimer(dialog: AgreementDialog2, view: View?) {
        // 打开平台免责声明
        AppNavigator.openServiceChat(
            dialog.mActivity,
            "platform_disclaimer"
        )
    }


    /**
     * Supplier variant: the supplier agreement link is always added. The credit, technical service
     * and merchant rules links follow in that order, each only when its boolean resource is true;
     * the credit link depends on is_show_source_code_forum.
     */
    private fun addSupplierLinks() {
        val linkColor: Int = context.getResources().getColor(R.color.xn_58)
        val linkText: LinkTextBuilder =
            LinkTextBuilder.of(binding.agreementText)
                .append("我已阅读并同意以下协议内容及相关平台规则")

        linkText.append("\n")
        linkText.append(context.getString(R.string.supplier_agreement))
            .appendLink(
                linkColor, false
            ) { view: View? -> openSupplierAgreement(this, view) } // 打开供应商协议

        if (context.getResources().getBoolean(R.bool.is_show_source_code_forum)) {
            linkText.append("\n")
            linkText.append(context.getString(R.string.agreement_detail_credit))
                .appendLink(
                    linkColor,
                    false
                ) { view: View? ->
                    openCreditAgreement(
                        this,
                        view
                    )
                } // 打开信用保证金协议
        }

        if (context.getResources().getBoolean(R.bool.is_show_technical_service_agreement)) {
            linkText.append("\n")
            linkText.append(context.getString(R.string.agreement_detail_technical_service))
                .appendLink(
                    linkColor, false
                ) { view: View? -> openTechnicalAgreement(this, view) } // 打开技术服务协议
        }

        if (context.getResources().getBoolean(R.bool.is_show_seller_conduct)) {
            linkText.append("\n")
            linkText.append(context.getString(R.string.agreement_detail_merchant_rules))
                .appendLink(
                    linkColor, false
                ) { view: View? -> openMerchantRules(this, view) } // 打开商家违规管理细则
        }

        linkText.build()
    }

    private fun openSupplierAgreement(dialog: AgreementDialog2, view: View?) {
        AppNavigator.openServiceChat(dialog.mActivity, "supplier")
    }

    private fun openCreditAgreement(dialog: AgreementDialog2, view: View?) {
        AppNavigator.openServiceChat(
            dialog.mActivity,
            "credit_deposit"
        )
    }

    private fun openTechnicalAgreement(dialog: AgreementDialog2, view: View?) {
        AppNavigator.openServiceChat(
            dialog.mActivity,
            "technical_service"
        )
    }

    /**
     * Unlike the other links, the merchant rules open a titled web page at
     * AppConfig.webSellerConductAgreement instead of a service chat.
     */
    private fun openMerchantRules(dialog: AgreementDialog2, view: View?) {
        AppNavigator.openWebPageWithTitle(
            dialog.mActivity,
            "商家违规管理细则",
            AppConfig.webSellerConductAgreement
        )
    }

    /**
     * Runs from a posted runnable, so it checks isShowing and skips a dialog that was dismissed in
     * the meantime. A positive decor view height is used directly; a missing window or a zero
     * height, as before layout, falls back to the display height.
     */
    private fun adjustHeight(dialog: AgreementDialog2) {
        if (dialog.isShowing()) {
            var height = 0
            val window: Window? = dialog.getWindow()
            if (window != null) {
                height = window.getDecorView().getHeight()
            }

            if (height <= 0) {
                height = dialog.getContext().getResources().getDisplayMetrics().heightPixels
            }

            applyHeight(height)
        }
    }

    /**
     * Starts the root at the full display height, which the posted adjustHeight later replaces
     * with the measured window height. It then fills the title, body and links according to
     * agreementType and wires both buttons to onClick.
     */
    override fun bindViews() {
        // updateHeight
        applyHeight(context.getResources().getDisplayMetrics().heightPixels)

        // Only the value 1 selects the supplier texts; every other value, including 0 or
        // negatives, shows the seller agreement.
        if (agreementType == 1) {
            binding.titleView.setText(context.getString(R.string.agreement_auto_title))
            binding.contentView.setText(Html.fromHtml(context.getString(R.string.agreement_auto_content)))
            addSupplierLinks()
        } else {
            binding.titleView.setText(context.getString(R.string.agreement_content_title))
            binding.contentView.setText(Html.fromHtml(context.getString(R.string.agreement_content)))
            addSellerLinks()
        }

        requireViewById<View>(R.id.reject).setOnClickListener(this)
        requireViewById<View>(R.id.agree).setOnClickListener(this)
    }

    /**
     * Reject closes the dialog only when the agree checkbox is checked; otherwise it shows a hint
     * toast chosen by agreementType and stays open. Agree dismisses first and then notifies
     * confirmListener, without reading the checkbox.
     */
    public override fun onClick(v: View) {
        val id: Int = v.getId()
        if (id == R.id.reject) {
            if (binding.agreeCheckBox.isChecked()) {
                dismiss()
            } else {
                val hint = if (agreementType == 1)
                    R.string.agreement_auto_read
                else
                    R.string.agreement_read
                ScreenUtils.showToast(
                    context.getString(
                        hint
                    )
                )
            }
        } else if (id == R.id.agree) {
            dismiss()
            confirmListener?.onClick(v)
        }
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.configureWindow(this)
        // Posting defers the height correction until the root has been laid out, when the decor
        // view can report a real height.
        binding.getRoot().post(Runnable { adjustHeight(this) })
    }

    /**
     * Every content view set on this dialog is wrapped by DialogUtils before it reaches the base
     * Dialog.
     */
    public override fun setContentView(view: View) {
        super.setContentView(DialogUtils.wrapContentView(this, view, false))
    }

    protected override fun createBinding(): RequestSerializer {
        return RequestSerializer.inflate(getLayoutInflater())
    }

    /**
     * Passing null removes the callback, so agree then only dismisses.
     */
    fun setConfirmListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }
}
