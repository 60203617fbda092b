/*
 * Shows the signed-in user's seller profile in a form and sends changes through UserViewModel.
 * initView binds the user from the application's user manager and registers observers. onClick
 * drives the EditState machine. submit validates input, caches every value under seller_profile
 * keys, raises an update flag and calls updateSellerProfile. On success the cached values are
 * copied back into the stored user and the activity finishes; on error the flag is cleared and the
 * form reopens. The flag lets both observers ignore emissions that no submit from this screen
 * started.
 */
package app.seller

import android.view.View
import app.databinding.ProfileFormBinding2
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

class SellerProfileFragment : BaseFragment<ProfileFormBinding2>(R.layout.fragment_seller_profile), View.OnClickListener {
    /**
     * Created lazily on first access, which happens in observeViewModel at the start of initView.
     */
    private val viewModel: UserViewModel by lazy { createViewModel(this) }
    /**
     * Snapshot taken in initView; submit falls back to the manager's user when this is null.
     */
    private var user: User? = null
    /**
     * Only setState changes this, so the widgets stay in step through applyState.
     */
    private var state: EditState = EditState.Ready

    override fun initView(binding: ProfileFormBinding2) {
        // Observers are registered before the null-user return, so events are still handled
        // without a user.
        observeViewModel()
        binding.submitButton.setOnClickListener(this)
        user = K3Application.getInstance().userManager.user
        val currentUser = user
        if (currentUser == null) {
            // Without a user nothing is bound and applyState never runs, so widgets keep their
            // layout defaults while state stays Ready.
            return
        }
        bindUser(currentUser)
        // If the flag is still set from an earlier submit, the form opens locked in Submitting
        // until a success or error event clears it.
        setState(if (isUpdating()) EditState.Submitting else EditState.Ready)
    }

    override fun onClick(v: View) {
        if (v.id != R.id.submitButton) {
            return
        }
        // Viewing unlocks the form, Ready submits, and Submitting swallows the click so a second
        // request is not sent.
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
        val currentUser = user ?: K3Application.getInstance().userManager.user
        // A null type maps to Unsupported, so only code 0 gets past this check.
        if (AccountType.fromCode(currentUser?.type) != AccountType.Seller) {
            toast("当前账号类型不能修改卖家资料")
            return
        }
        val currentBinding = binding ?: return
        val email = currentBinding.emailInput.text?.toString().orEmpty()
        // optionOne yields m and anything else f, matching bindUser, which checks optionTwo only
        // for f.
        val sex = if (currentBinding.optionOne.isChecked) "m" else "f"
        val mobile = currentBinding.nameInput.text?.toString().orEmpty()
        val qq = currentBinding.addressInput.text?.toString().orEmpty()
        val phone = currentBinding.phoneInput.text?.toString().orEmpty()
        // Shop URL and address are not read from the form: the stored user's values are resent, or
        // empty strings when absent.
        val shopUrl = currentUser?.shop_url.orEmpty()
        val address = currentUser?.address.orEmpty()

        // Each check runs only on non-empty input, so blank fields pass; the first failing check
        // shows a toast and stops.
        if (mobile.isNotEmpty() && !RegexUtils.isMobileNumber(mobile)) {
            toast("手机号码格式错误！")
            return
        }
        // Requires a leading 1 to 9 and then at least four digits: 12345 passes, while 01234 and
        // 1234 fail.
        if (qq.isNotEmpty() && !Pattern.matches("[1-9][0-9]{4,}", qq)) {
            toast("QQ号格式有误！")
            return
        }
        if (phone.isNotEmpty() && !RegexUtils.isEmail(phone)) {
            toast("邮箱格式错误！")
            return
        }

        // Values are cached before the request so that handleUpdateSuccess copies exactly what was
        // sent.
        saveName(email)
        saveSex(sex)
        savePhone(mobile)
        saveQq(qq)
        saveEmail(phone)
        saveShopUrl(shopUrl)
        saveAddress(address)
        // The flag is set before the call, so a success or error that arrives at once is still
        // recognised.
        saveUpdateFlag(true)
        setState(EditState.Submitting)
        viewModel.updateSellerProfile(
            title = email,
            sex = sex,
            mobile = mobile,
            qq = qq,
            email = phone,
            shopUrl = shopUrl,
            address = address
        )
    }

    private fun createViewModel(f: SellerProfileFragment): UserViewModel {
        return f.obtainViewModel(UserViewModel::class.java)
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner; merchantName emissions count as success and merchantLicense
        // emissions count as errors.
        viewModel.loadingLive.observe(viewLifecycleOwner) { handleLoading(it) }
        viewModel.messageLive.observe(viewLifecycleOwner) { handleToast(it) }
        viewModel.merchantName.observe(viewLifecycleOwner) { handleUpdateSuccess(it) }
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

    private fun handleUpdateSuccess(url: String?) {
        // Ignores emissions when no submit is pending, such as the latest value that LiveData
        // delivers to a new observer.
        if (!isUpdating()) {
            return
        }
        // Cleared first so that a repeated emission cannot apply the cache twice.
        saveUpdateFlag(false)
        toast("修改成功")

        val manager = K3Application.getInstance().userManager
        val currentUser = manager.user
        // Cached values overwrite the stored user's fields, and sex defaults to m if its key was
        // never written.
        currentUser?.title = getCachedName()
        currentUser?.phone = getCachedPhone()
        currentUser?.qq = getCachedQq()
        currentUser?.sex = getCachedSex()
        currentUser?.email = getCachedEmail()
        currentUser?.shop_url = getCachedShopUrl()
        currentUser?.address = getCachedAddress()
        if (currentUser != null) {
            manager.user = currentUser
        }
        activity?.finish()
    }

    private fun handleError(error: UserRequestError?) {
        // Handles only seller_update errors raised while the flag is set; a null error fails the
        // type check.
        if (error?.type != "seller_update" || !isUpdating()) {
            return
        }
        saveUpdateFlag(false)
        // Returns the form to Ready so the user can correct input and retry.
        setState(EditState.Ready)
        toast(error.msg)
    }

    private fun setState(newState: EditState) {
        state = newState
        applyState(state)
    }

    private fun applyState(newState: EditState) {
        // Skipped when the binding is gone, though the state field is already updated.
        val currentBinding = binding ?: return
        // Only Submitting has loading set, so only it disables the button and dims it to 0.6;
        // Viewing keeps it clickable so onClick can unlock the form.
        currentBinding.submitButton.isEnabled = !newState.loading
        currentBinding.submitButton.alpha = if (newState.loading) 0.6f else 1f
        currentBinding.submitButton.text = when (newState) {
            EditState.Viewing -> "编辑"
            EditState.Ready -> "提交"
            EditState.Submitting -> "提交中..."
        }
        // All inputs and both sex options follow fieldsEnabled, so only Ready allows editing.
        currentBinding.emailInput.isEnabled = newState.fieldsEnabled
        currentBinding.optionOne.isEnabled = newState.fieldsEnabled
        currentBinding.optionTwo.isEnabled = newState.fieldsEnabled
        currentBinding.addressInput.isEnabled = newState.fieldsEnabled
        currentBinding.nameInput.isEnabled = newState.fieldsEnabled
        currentBinding.phoneInput.isEnabled = newState.fieldsEnabled
    }

    private fun bindUser(user: User) {
        val currentBinding = binding ?: return
        ImageLoader.loadImage(requireContext(), currentBinding.avatarImage, user.avatar ?: "", R.drawable.default_avatar)
        currentBinding.subtitleText.text = user.username ?: ""
        val mobile = NumberUtils.formatMobile(user.mobile)
        // An empty formatted mobile shows a placeholder label instead.
        currentBinding.titleText.text = if (mobile.isEmpty()) "未设置" else mobile
        // Fields are filled in the same pairing submit reads back: title, qq, phone and email.
        currentBinding.emailInput.setText(user.title ?: "")
        // Only an exact f selects optionTwo; null or any other value checks optionOne.
        if ("f" == user.sex) {
            currentBinding.optionTwo.isChecked = true
        } else {
            currentBinding.optionOne.isChecked = true
        }
        currentBinding.addressInput.setText(user.qq ?: "")
        currentBinding.nameInput.setText(user.phone ?: "")
        currentBinding.phoneInput.setText(user.email ?: "")
    }

    private fun saveUpdateFlag(isUpdate: Boolean) {
        // This one key links initView, submit, handleUpdateSuccess and handleError.
        viewModel.putFlag("seller_profile.update", isUpdate)
    }

    private fun isUpdating(): Boolean {
        return viewModel.isFlagSet("seller_profile.update")
    }

    private fun saveSex(sex: String) {
        // Each seller_profile key is read back by its matching getCached function after a
        // successful update.
        viewModel.putExtra("seller_profile.sex", sex)
    }

    private fun saveShopUrl(shopUrl: String) {
        viewModel.putExtra("seller_profile.shop_url", shopUrl)
    }

    private fun saveAddress(address: String) {
        viewModel.putExtra("seller_profile.address", address)
    }

    private fun saveEmail(email: String) {
        viewModel.putExtra("seller_profile.email", email)
    }

    private fun savePhone(phone: String) {
        viewModel.putExtra("seller_profile.phone", phone)
    }

    private fun saveQq(qq: String) {
        viewModel.putExtra("seller_profile.qq", qq)
    }

    private fun saveName(name: String) {
        viewModel.putExtra("seller_profile.name", name)
    }

    private fun getCachedShopUrl(): String {
        // A missing value reads as empty, and the cast throws if something other than a String was
        // stored.
        return viewModel.getCached("seller_profile.shop_url") as String? ?: ""
    }

    private fun getCachedAddress(): String {
        return viewModel.getCached("seller_profile.address") as String? ?: ""
    }

    private fun getCachedEmail(): String {
        return viewModel.getCached("seller_profile.email") as String? ?: ""
    }

    private fun getCachedPhone(): String {
        return viewModel.getCached("seller_profile.phone") as String? ?: ""
    }

    private fun getCachedQq(): String {
        return viewModel.getCached("seller_profile.qq") as String? ?: ""
    }

    private fun getCachedSex(): String {
        return viewModel.getCached("seller_profile.sex") as String? ?: "m"
    }

    private fun getCachedName(): String {
        return viewModel.getCached("seller_profile.name") as String? ?: ""
    }
}
