package com.qualedex.application.ui.renlano

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.core.content.IntentCompat
import androidx.lifecycle.Observer
import app.databinding.ScrollToolbarBinding
import app.merchant.AppNavigator
import app.session.LoadingState
import app.session.ToastMessage
import app.util2.NumberUtils
import app.viewmodel.RenlanoViewModel
import app.viewmodel.MerchantRequestError
import com.qualedex.application.R
import com.qualedex.application.model.Renlano
import com.qualedex.application.ui.base.BaseActivity

class RenlanoDetailActivity(
    private val layoutId: Int = R.layout.activity_renlano_detail
) : BaseActivity<ScrollToolbarBinding>(), View.OnClickListener {

    companion object

    @get:JvmName("lazyViewModel")
    private val viewModel by lazy { createViewModel() }

    private var renlanoId: String = ""
    private var renlano: Renlano? = null

    override fun initView(binding: ScrollToolbarBinding) {
        renlanoId = intent?.getStringExtra("id") ?: ""
        renlano = intent?.let { IntentCompat.getParcelableExtra(it, "renlano", Renlano::class.java) }

        configureSafeArea(binding.root)

        binding.labelTen.text = "${getString(R.string.title_format, getString(R.string.renlano_title))}"

        // Observers are attached before the intent Renlano is drawn, so a value already held by the
        // view model may be shown first and then overwritten by the intent copy.
        observeViewModel()

        binding.toolbar.setNavigationOnClickListener(::goBack)

        binding.iconImage.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.footerText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)

        // An intent-supplied Renlano is shown at once; a later renlanoLiveData value replaces both the
        // field and the view.
        renlano?.let {
            showRenlano(it)
        }

        // An empty or absent "id" extra only produces a toast; the screen stays open and still
        // shows any passed Renlano. An id alone is looked up on the server.
        if (renlanoId.isEmpty()) {
            toast("代发服务商信息异常")
        } else if (renlano == null) {
            getViewModel().requestRenlanoDetail(renlanoId)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRenlano(it: Renlano) {
        binding?.labelEleven?.text = it.title
        // A null contact or district renders as the label alone rather than the text "null".
        binding?.labelFive?.text = "联系人：${it.contact ?: ""}"
        binding?.labelNine?.text = it.price
        binding?.labelFour?.text = NumberUtils.formatAmount(it.cash_deposit.toString())
        binding?.labelSeven?.text = it.mobile
        binding?.labelThree?.text = it.alipay
        binding?.labelSix?.text = it.enter_time
        binding?.labelEight?.text = it.qq
        binding?.labelTwo?.text = "代发片区：${it.district ?: ""}"
        // The cash-out line is hidden for null or empty cash_out_time, so no bare label appears;
        // it is made visible again when a later update carries a value.
        if (TextUtils.isEmpty(it.cash_out_time)) {
            binding?.labelTwelve?.visibility = View.GONE
        } else {
            binding?.labelTwelve?.visibility = View.VISIBLE
            binding?.labelTwelve?.text = "提现时间：${it.cash_out_time}"
        }
    }

    override fun getLayoutId(): Int = layoutId

    private fun getViewModel(): RenlanoViewModel = viewModel

    private fun goBack(view: View) {
        finish()
    }

    private fun observeViewModel() {
        getViewModel().uiEvents.observe(this, Observer { state -> handleLoadingState(state) })
        getViewModel().messages.observe(this, Observer { message -> handleMessage(message) })
        getViewModel().getRenlanoEvents().observe(this, Observer { item -> handleRenlanoLoaded(item) })
        getViewModel().getErrorEvents().observe(this, Observer { error -> handleError(error) })
    }

    private fun handleLoadingState(state: LoadingState?) {
        // A null state or any status other than LOADING and FINISHED leaves the loading dialog as
        // it is.
        when (state?.status) {
            LoadingState.LOADING -> showLoadingDialog(R.string.loading, false)
            LoadingState.FINISHED -> dismissLoadingDialog()
            else -> Unit
        }
    }

    private fun handleMessage(message: ToastMessage?) {
        message?.text?.let { msg ->
            toast(msg)
        }
    }

    private fun handleRenlanoLoaded(it: Renlano) {
        renlano = it
        showRenlano(it)
    }

    private fun handleError(it: MerchantRequestError) {
        showError(it)
    }

    private fun showError(it: MerchantRequestError?) {
        // Only errors typed "renlano_detail" are shown here; every other type, and a null error, is
        // ignored.
        when (it?.type) {
            "renlano_detail" -> {
                toast(it.msg)
            }
            else -> {}
        }
    }

    private fun createViewModel(): RenlanoViewModel {
        return createOwnerViewModel(RenlanoViewModel::class.java)
    }

    // Clicks only act once the renlano details are available
    override fun onClick(v: View?) {
        // Clicks do nothing until a Renlano exists, either from the "renlano" intent extra or from
        // renlanoLiveData; the title parts fall back to an empty prefix when title is null.
        renlano?.let {
            when (v?.id) {
                R.id.detail_image -> {
                    AppNavigator.openCustomerService(getActivity())
                }

                R.id.detail_text_ten -> {
                    AppNavigator.openWebContent(getActivity(), "${it.title ?: ""}服务说明", it.terms)
                }

                R.id.detail_text_eleven -> {
                    AppNavigator.openWebContent(getActivity(), "${it.title ?: ""}快递费率", it.rate)
                }

                R.id.detail_text_twelve -> {
                    AppNavigator.openWebContent(getActivity(), "${it.title ?: ""}代发申明", it.promise)
                }
                else -> {
                }
            }
        }
    }
}
