package app.seller

import android.view.View
import app.databinding.ProfileEditBinding
import app.session.LoadingState
import app.session.ToastMessage
import app.util2.NumberUtils
import app.util2.RegexUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseFragment
import ui.topsnackbar.ImageLoader
import java.util.regex.Pattern

/**
 * Edits the supplier profile: shop sign (店招), its short name, phone, QQ and pick-up address.
 * As in [SellerProfileFragment], the pending-update flag and the submitted values live in the view
 * model.
 */
class SupplierProfileFragment : BaseFragment<ProfileEditBinding>(R.layout.fragment_supplier_profile), View.OnClickListener {
    private val viewModel: UserViewModel by lazy { obtainViewModel(UserViewModel::class.java) }
    private var state: EditState = EditState.Ready

    override fun initView(binding: ProfileEditBinding) {
        observeViewModel()
        binding.submitButton.setOnClickListener(this)
        val user = K3Application.getInstance().userManager.user ?: return
        bindUser(binding, user)
        setState(if (isUpdating()) EditState.Submitting else EditState.Ready)
    }

    override fun onClick(v: View) {
        if (v.id != R.id.submit_button) {
            return
        }
        when (state) {
            EditState.Viewing -> setState(EditState.Ready)
            EditState.Ready -> submit()
            EditState.Submitting -> Unit
        }
    }

    private fun submit() {
        if (viewModel.isBusy) {
            return
        }
        val currentUser = K3Application.getInstance().userManager.user
        if (AccountType.fromCode(currentUser?.type) != AccountType.Supplier) {
            toast("当前账号类型不能修改供货商资料")
            return
        }
        val binding = binding ?: return
        val title = binding.editFieldOne.text?.toString().orEmpty()
        val brand = binding.editFieldTwo.text?.toString().orEmpty()
        val phone = binding.editFieldThree.text?.toString().orEmpty()
        val qq = binding.editFieldFour.text?.toString().orEmpty()
        val address = binding.editFieldFive.text?.toString().orEmpty()

        // The same rules as the supplier form of MyProfileModifyActivity: title, brand and QQ are
        // required, the address is sent unchecked.
        when {
            title.isEmpty() -> {
                toast("店招不能为空")
                return
            }
            brand.isEmpty() -> {
                toast("店招简称名不能为空")
                return
            }
            phone.isNotEmpty() && !RegexUtils.isMobile(phone) -> {
                toast("手机号码格式错误！")
                return
            }
            qq.isEmpty() -> {
                toast("QQ号必须填写！")
                return
            }
            !Pattern.matches("[1-9][0-9]{4,}", qq) -> {
                toast("QQ号格式有误！")
                return
            }
        }

        viewModel.putExtra("supplier_profile.title", title)
        viewModel.putExtra("supplier_profile.brand", brand)
        viewModel.putExtra("supplier_profile.phone", phone)
        viewModel.putExtra("supplier_profile.qq", qq)
        viewModel.putExtra("supplier_profile.address", address)
        saveUpdateFlag(true)
        setState(EditState.Submitting)
        viewModel.updateSupplierProfile(title, brand, phone = phone, qq = qq, address = address)
    }

    private fun observeViewModel() {
        viewModel.loadingLive.observe(viewLifecycleOwner) { handleLoading(it) }
        viewModel.messageLive.observe(viewLifecycleOwner) { handleToast(it) }
        viewModel.avatarUrl.observe(viewLifecycleOwner) { handleUpdateSuccess() }
        viewModel.merchantLicense.observe(viewLifecycleOwner) { handleError(it) }
    }

    private fun handleLoading(event: LoadingState?) {
        when (event?.value) {
            LoadingState.Start -> showLoadingDialog(R.string.loading, false)
            LoadingState.Stop -> dismissLoadingDialog()
        }
    }

    private fun handleToast(event: ToastMessage?) {
        val message = event?.peek() ?: return
        toast(message)
    }

    private fun handleUpdateSuccess() {
        if (!isUpdating()) {
            return
        }
        saveUpdateFlag(false)
        toast("修改成功")
        val manager = K3Application.getInstance().userManager
        val title = cached("supplier_profile.title")
        val currentUser = manager.user
        // Title, phone, QQ and address go into the user; the brand goes to supplierInfo with the
        // title.
        currentUser?.title = title
        currentUser?.phone = cached("supplier_profile.phone")
        currentUser?.qq = cached("supplier_profile.qq")
        currentUser?.address = cached("supplier_profile.address")
        if (currentUser != null) {
            manager.user = currentUser
        }
        manager.supplierInfo?.let {
            it.title = title
            it.brand = cached("supplier_profile.brand")
        }
        activity?.finish()
    }

    private fun handleError(error: UserRequestError?) {
        if (error?.type != "supplier_update" || !isUpdating()) {
            return
        }
        saveUpdateFlag(false)
        setState(EditState.Ready)
        toast(error.msg)
    }

    private fun setState(newState: EditState) {
        state = newState
        val binding = binding ?: return
        binding.submitButton.isEnabled = !newState.loading
        binding.submitButton.alpha = if (newState.loading) 0.6f else 1f
        binding.submitButton.text = when (newState) {
            EditState.Viewing -> "编辑"
            EditState.Ready -> "提交"
            EditState.Submitting -> "提交中..."
        }
        binding.editFieldOne.isEnabled = newState.fieldsEnabled
        binding.editFieldTwo.isEnabled = newState.fieldsEnabled
        binding.editFieldThree.isEnabled = newState.fieldsEnabled
        binding.editFieldFour.isEnabled = newState.fieldsEnabled
        // The pick-up address stays locked while it is read-only.
        binding.editFieldFive.isEnabled =
            newState.fieldsEnabled && !K3Application.getInstance().userManager.isAddressReadonly
    }

    private fun bindUser(binding: ProfileEditBinding, user: User) {
        ImageLoader.loadImage(requireContext(), binding.avatarImage, user.avatar ?: "", R.drawable.default_avatar)
        binding.textThirteen.text = user.username ?: ""
        val mobile = NumberUtils.formatMobile(user.mobile)
        binding.textSixteen.text = if (mobile.isEmpty()) "未设置" else mobile
        // The title and brand come from supplierInfo, as on the modify screen.
        K3Application.getInstance().userManager.supplierInfo?.let {
            binding.editFieldOne.setText(it.title ?: "")
            binding.editFieldTwo.setText(it.brand ?: "")
        }
        binding.editFieldThree.setText(user.phone ?: "")
        binding.editFieldFour.setText(user.qq ?: "")
        binding.editFieldFive.setText(user.address ?: "")
    }

    private fun saveUpdateFlag(isUpdate: Boolean) {
        viewModel.putFlag("supplier_profile.update", isUpdate)
    }

    private fun isUpdating(): Boolean = viewModel.isFlagSet("supplier_profile.update")

    private fun cached(key: String): String = viewModel.getCached(key) as String? ?: ""
}
