/*
 * Shows one merchant's detail page. initView reads the id from the arguments, subscribes to
 * UserViewModel streams and may ask the view model to load the merchant. Each merchantLive value
 * is cached in the merchant field and bound to the header, badges, history, contacts, address rows
 * and store pictures. A tap on layoutOne requests license info, and supplierLicenseLive later
 * opens either the license image or a notice dialog. Observers are registered before any load is
 * started, so the result reaches this fragment.
 */
package app.merchant.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.FragmentUserCenterBindingBase
import app.merchant.AppNavigator
import app.session.LoadingState
import app.util2.NumberUtils
import app.util2.ScreenUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.R
import com.qualedex.application.map.MapAddress
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.ui.base.BaseFragment
import com.qualedex.application.ui.merchant.MerchantDetailActivity
import dialog.MessageDialog
import ui.topsnackbar.ImageLoader

class MerchantDetailFragment : BaseFragment<FragmentUserCenterBindingBase>(R.layout.fragment_merchant_profile) {

    companion object {
        /**
         * The "id" key stored here must match the key that initView reads back.
         */
        fun newInstance(id: String): MerchantDetailFragment {
            return MerchantDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("id", id)
                }
            }
        }
    }

    /**
     * Lazy, so the view model is first obtained in initView, when observeViewModel runs.
     */
    private val viewModel by lazy { obtainViewModel() }

    private var merchantId: String = ""
    /**
     * Last merchant received from merchantLive. Address navigate taps read it when they fire and
     * do nothing while it is still null.
     */
    private var merchant: Merchant? = null

    override fun initView(binding: FragmentUserCenterBindingBase) {
        merchantId = arguments?.getString("id") ?: ""

        // Registered before the early returns, so loading and message events are observed even
        // when the id is empty or no load is started.
        observeViewModel()

        if (merchantId.isEmpty()) {
            toast("商家信息异常")
            return
        }

        // When the view model already holds this merchant, no load is requested. When isReady is
        // true, only a non-cancelable loading dialog is shown and no load is started here.
        if (!viewModel.isMerchant(merchantId)) {
            if (viewModel.isReady) {
                showLoadingDialog(R.string.loading, false)
                return
            }
            viewModel.loadMerchant(merchantId)
        }
    }

    /**
     * Rebuilds layoutFour from scratch on each bind. Entries with a null or empty address are
     * skipped, but the loop keeps the index from the full list, so titles and the map index stay
     * tied to merchant.address. For [A, "", C], the rows are "拿货地址" at index 0 and "拿货地址2" at
     * index 2, and tapping C passes 2.
     */
    private fun renderAddresses(addresses: List<MapAddress>?) {
        val binding = getBinding() ?: return
        binding.layoutFour.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        addresses.orEmpty().forEachIndexed { index, address ->
            if (address.address.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val row = inflater.inflate(R.layout.item_merchant_address, binding.layoutFour, false) as ViewGroup
            // Index 0 and index 1 get fixed titles. Any later index appends the number itself, so
            // index 3 gives "拿货地址3".
            val title = if (index == 0) "拿货地址" else if (index == 1) "生产厂家地址" else "拿货地址$index"
            row.findViewById<TextView>(R.id.tv_address_title)!!.text = title
            row.findViewById<TextView>(R.id.tv_address)!!.text = address.address
            row.findViewById<TextView>(R.id.btn_address_navigate)!!.setOnClickListener { _ ->
                val target = merchant ?: return@setOnClickListener
                AppNavigator.openMerchantAddressMapAt(requireActivity(), target, index)
            }
            // Rows with an index above zero get a 10dp top margin. A row at index 0 keeps the
            // params it was inflated with.
            if (index > 0) {
                row.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = ScreenUtils.dp2px(10f)
                }
            }
            binding.layoutFour.addView(row)
        }
    }

    private fun renderStorePictures(pictures: List<String>) {
        val binding = getBinding() ?: return
        // Entries are trimmed and blanks are dropped, so positions below refer to this cleaned
        // list, not to the input.
        val images = pictures
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        binding.layoutTwo.removeAllViews()
        // The whole picture section is hidden when no usable URL remains.
        binding.layoutThree.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        if (images.isEmpty()) {
            return
        }

        val imageSizePx = ScreenUtils.dp2px(100f)
        val gapPx = ScreenUtils.dp2px(10f)

        images.forEachIndexed { index, pic ->
            val imageView = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(imageSizePx, imageSizePx).apply {
                    // Each image is 100dp square with a 10dp end gap. The last image has no gap,
                    // so three images take 320dp.
                    if (index < images.lastIndex) marginEnd = gapPx
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Passes the cleaned list and its index, so the viewer opens on the tapped
                // picture.
                setOnClickListener { openPictureViewer(images, index, it) }
            }
            ImageLoader.loadWithPlaceholder(
                requireContext(),
                imageView,
                pic,
                R.drawable.default_image_placeholder
            )
            binding.layoutTwo.addView(imageView)
        }
    }

    private fun openPictureViewer(pictures: List<String>, index: Int, sourceView: View) {
        val activity = requireActivity()
        AppNavigator.openImageBrowser(
            activity,
            ArrayList(pictures),
            index,
        )
    }

    private fun handleError(error: UserRequestError) {
        // Only these two error types produce a toast. Any other type is ignored.
        when (error.type) {
            "merchant_detail" -> {
                toast(error.msg)
            }
            "merchant_license_info" -> {
                toast(error.msg)
            }
        }
    }

    private fun bindMerchant(merchant: Merchant) {
        val binding = getBinding() ?: return
        ImageLoader.loadWithPlaceholder(requireActivity(), binding.avatarView, merchant.avatar, R.drawable.default_image_placeholder)
        ImageLoader.load(requireActivity(), binding.iconTwo, merchant.level_pic)
        binding.labelOne.text = merchant.title
        binding.labelEight.text = merchant.title
        binding.labelSix.text = merchant.brand
        binding.iconThree.visibility = if (merchant.isIs_star()) View.VISIBLE else View.GONE
        // The star badge takes precedence. The advance badge shows only for an advanced merchant
        // that is not a star.
        binding.iconFour.visibility = if (!merchant.isIs_star() && merchant.isIs_advance()) View.VISIBLE else View.GONE
        binding.iconFive.visibility = if (merchant.isIs_gold_medal()) View.VISIBLE else View.GONE
        binding.iconSix.visibility = if (merchant.isIs_certified()) View.VISIBLE else View.GONE
        binding.iconSeven.visibility = if (merchant.isIs_cross()) View.VISIBLE else View.GONE

        // 品牌经历
        if (!TextUtils.isEmpty(merchant.history_title)) {
            binding.labelFour.text = merchant.history_title
            binding.layoutSix.visibility = View.VISIBLE
        } else {
            binding.layoutSix.visibility = View.GONE
        }
        // Each history row is hidden when its text is null or empty, so a stale value from an
        // earlier bind is never left visible.
        if (!TextUtils.isEmpty(merchant.history_brand)) {
            binding.labelFive.text = merchant.history_brand
            binding.layoutSeven.visibility = View.VISIBLE
        } else {
            binding.layoutSeven.visibility = View.GONE
        }
        binding.labelTwo.text = "生产厂家"
        // Starts the license request. The answer arrives through supplierLicenseLive and is
        // handled by showLicenseNotice.
        binding.layoutOne.setOnClickListener(::onFollowClicked)
        binding.labelSeven.text = merchant.qq
        // Uses the first phone entry that is non-blank after trimming. For [" ", " 138 "] this is
        // "138". A null list or all-blank entries give an empty string to format.
        binding.labelThree.text = NumberUtils.formatPhoneNumber(
            merchant.getListPhone()?.map { it.trim() }
                ?.filter { it.isNotEmpty() }
                ?.firstOrNull().orEmpty()
        )
        binding.labelThree.setOnClickListener(::onDetailLinkClicked)
        binding.drawableText.setOnClickListener(::onShopLinkClicked)

        // 地址
        renderAddresses(merchant.address)

        // 实拍图
        val pictures = merchant.storePicUrls()
        renderStorePictures(pictures)
    }

    private fun onShopLinkClicked(v: View) {
        // Does nothing unless the fragment is hosted by MerchantDetailActivity.
        if (activity is MerchantDetailActivity) {
            (activity as MerchantDetailActivity).submitInput(merchantId, null)
        }
    }

    private fun onFollowClicked(v: View) {
        if (merchantId.isNotEmpty()) {
            viewModel.requestMerchantLicenseInfo(merchantId)
        }
    }

    private fun onDetailLinkClicked(v: View) {
        if (activity is MerchantDetailActivity) {
            (activity as MerchantDetailActivity).submitInput(merchantId, null)
        }
    }

    private fun showLicenseNotice(info: SupplierLicenseInfo?) {
        // The license image is shown only when the URL is non-empty and no_license_announce is not
        // true. A null info, or any other case, falls through to the dialog, which uses the notice
        // or the default text.
        val license = info?.license?.takeIf { it.isNotEmpty() }
        if (!license.isNullOrEmpty() && info?.no_license_announce != true) {
            AppNavigator.openImageBrowserWithDownload(
                requireActivity(),
                arrayListOf(license),
                0,
                false,
            )
        } else {
            val message = info?.notice?.takeIf { it.isNotEmpty() }
                ?: "个人从事零星小额交易活动，依法不需要办理市场主体登记"
            MessageDialog(requireContext(), 2, "操作提示", message).show()
        }
    }

    private fun observeViewModel() {
        viewModel.uiEvents.observe(viewLifecycleOwner) { state ->
            when (state?.type) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> Unit
            }
        }
        viewModel.messages.observe(viewLifecycleOwner) { message ->
            message?.text?.let { toast(it) }
        }
        viewModel.merchantLive.observe(viewLifecycleOwner) { detail ->
            merchant = detail
            bindMerchant(detail)
        }
        viewModel.supplierLicenseLive.observe(viewLifecycleOwner) { info ->
            showLicenseNotice(info)
        }
        viewModel.merchantLicense.observe(viewLifecycleOwner) { error ->
            handleError(error)
        }
    }

    private fun obtainViewModel(): UserViewModel {
        // Delegates to the BaseFragment overload with the UserViewModel class.
        return obtainViewModel(UserViewModel::class.java)
    }
}
