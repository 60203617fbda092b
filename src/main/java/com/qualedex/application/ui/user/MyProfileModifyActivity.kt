/*
 * Lets the signed-in user edit their profile in one form whose layout depends on user.type: type 0
 * gets the seller fields, any other type gets the supplier fields. Submitting validates the
 * inputs, stashes each value plus an in-flight flag in the view model under "profile_modify."
 * keys, and then asks the view model to update. LiveData observers handle success or a
 * UserRequestError, but only while the matching flag is set; they clear the flag, copy the stashed
 * values onto the cached User (and supplier info) and finish. For suppliers, editing the title
 * field triggers a debounced repeat check, whose result fills the brand field and sets
 * repeatCheckPassed.
 */
package com.qualedex.application.ui.user

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.databinding.FormBinding2
import app.merchant.MerchantHelper
import app.session.LoadingState
import app.util2.RegexUtils
import app.viewmodel.UserRequestError
import app.viewmodel.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.SupperValue
import com.qualedex.application.model.User
import com.qualedex.application.ui.base.BaseActivity
import java.util.regex.Pattern

class MyProfileModifyActivity(private val layoutId: Int = R.layout.activity_myprofile_modify) : BaseActivity<FormBinding2>(), View.OnClickListener {

    private var user: User? = null
    /**
     * True only after handleBrandCheckSuccess. Every edit of the title field and every
     * repeat-check error reset it. While it is true, losing focus does not start another check.
     */
    private var repeatCheckPassed = false
    /**
     * Created once and then reused. Each edit removes the pending post before posting again, so
     * only the last edit within 1000 ms runs a check.
     */
    private var debounceRunnable: Runnable? = null

    /**
     * Remembers the showLoading argument of the latest checkName call, so that the success handler
     * knows whether to toast.
     */
    private var manualCheck = false

    private val viewModel: UserViewModel by lazy {
        createOwnerViewModel(UserViewModel::class.java)
    }

    override fun initView(binding: FormBinding2) {
        setupActionBar(true)
        setTitle("修改个人资料")
        // Observers are attached before bindUserInfo, because bindUserInfo may already call the
        // view model.
        observeViewModel()
        bindUserInfo(binding)
        binding.submitButton.setOnClickListener(this)
    }

    private fun observeViewModel() {
        // The when has no else branch, so a null state or any other state is ignored.
        viewModel.uiEvents.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading_message, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        viewModel.messages.observe(this) { message ->
            message?.text?.let { toast(it) }
        }
        // The emitted value is used as the brand text for the title that was checked.
        viewModel.mobileByUsername.observe(this) { brand ->
            handleBrandCheckSuccess(brand)
        }
        viewModel.merchantName.observe(this) {
            handleSellerUpdateSuccess(it)
        }
        viewModel.avatarUrl.observe(this) {
            handleSupplierUpdateSuccess(it)
        }
        viewModel.supperValues.observe(this) { values ->
            applyFieldValues(values.orEmpty())
        }
        // Every request error arrives here and is routed by its type string in onProfileError.
        viewModel.merchantLicense.observe(this) { error -> onProfileError(error) }
    }

    private fun bindUserInfo(binding: FormBinding2) {
        // Kept in a field because onClick reads its type. If it is null, no field is filled, and
        // onClick takes the supplier branch because null == 0 is false.
        user = K3Application.getInstance().userManager.user
        user?.let { it ->
            binding.labelThirteen.text = "用户名：${it.username ?: ""}"
            if (it.type == 0) {
                // 商家信息
                binding.labelSix.text = "姓名："
                binding.labelSeven.visibility = View.GONE
                binding.labelEight.visibility = View.GONE
                binding.sectionTwo.visibility = View.GONE
                binding.sectionFive.visibility = View.GONE
                binding.sectionOne.visibility = View.GONE
                binding.sectionFour.visibility = View.GONE

                binding.addressInput.setText(it.title)
                // Only "f" selects optionTwo; any other value, null included, selects optionOne.
                // This matches the "m"/"f" mapping used on submit.
                if ("f" == it.sex) {
                    binding.optionTwo.isChecked = true
                } else {
                    binding.optionOne.isChecked = true
                }

                binding.amountInput.setText(it.qq)
                binding.codeInput.setText(it.phone)
                binding.emailInput.setText(it.email)
                binding.remarkInput.setText(it.shop_url)
                binding.nameInput.setText(it.address)

            } else {
                // 供货商信息
                binding.labelSix.text = "店招："
                binding.labelSeven.visibility = View.VISIBLE
                binding.labelEight.visibility = View.VISIBLE
                binding.sectionTwo.visibility = View.VISIBLE
                binding.sectionFour.visibility = View.VISIBLE
                binding.sectionOne.visibility = View.VISIBLE
                binding.labelOne.text = "拿货地址："
                binding.sectionEight.visibility = View.GONE
                binding.sectionFive.visibility = View.GONE
                binding.sectionThree.visibility = View.GONE
                binding.labelFour.visibility = View.VISIBLE

                // If supplierInfo is null, the title and brand fields stay empty, and
                // submitSupplierInfo will then reject the form.
                K3Application.getInstance().userManager.supplierInfo?.let {
                    binding.addressInput.setText(it.title)
                    binding.phoneInput.setText(it.brand)
                }

                binding.amountInput.setText(it.qq)
                binding.codeInput.setText(it.phone)
                binding.nameInput.setText(it.address)
                // Only suppliers get the focus listener and the text watcher, so sellers never run
                // a repeat check.
                setupNameField(binding)

                // A read-only address locks the address field. applyFieldValues can also lock
                // it later, but nothing there unlocks it.
                if (K3Application.getInstance().userManager.isAddressReadonly) {
                    binding.nameInput.isEnabled = false
                    binding.nameInput.setBackgroundResource(R.drawable.input_disabled_background)
                    binding.labelFive.setText(R.string.address_locked_hint)
                } else {
                    binding.nameInput.isEnabled = true
                    binding.nameInput.setBackgroundResource(R.drawable.input_background)
                    binding.labelFive.setText(R.string.address_editable_hint)
                }

                if (MerchantHelper.isFeatureA()) {
                    viewModel.updateRegisterGateDefault()
                }
            }
        }
    }

    private fun setupNameField(binding: FormBinding2) {
        // Focus loss does not cancel a pending debounce post. If the user types and leaves the
        // field within 1000 ms, checkName runs twice.
        binding.addressInput.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && !repeatCheckPassed) {
                val name: String = binding.addressInput.text?.toString() ?: ""
                checkName(name, false)
            }
        }
        binding.addressInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Both callbacks reset the flag, so a check that passed never stays valid for changed
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing invalidates the previous check
                repeatCheckPassed = false
            }

            override fun afterTextChanged(s: Editable?) {
                // Invalidate immediately on any edit
                repeatCheckPassed = false
                debounceRunnable?.let { binding.addressInput.removeCallbacks(it) }
                // Clearing the title also clears the brand. No check is scheduled, and the removal
                // above has already dropped any pending one.
                if (s.isNullOrEmpty()) {
                    // If name cleared, also clear brand
                    binding.phoneInput.setText("")
                    return
                }
                // Debounce: after user stops typing for a bit, check name
                if (debounceRunnable == null) {
                    debounceRunnable = Runnable {
                        val name: String =
                            binding.addressInput.text?.toString() ?: ""
                        checkName(name, false)
                    }
                }
                // Example: edits at 0 ms and 600 ms. The second edit removes the first post, so
                // the check runs once, at 1600 ms.
                debounceRunnable?.let { binding.addressInput.postDelayed(it, 1000) }
            }
        })
    }

    private fun submitSellerInfo() {
        // This guard stops a second submit while a view model request is still running.
        if (viewModel.hasActiveRequests()) return
        val binding = this.binding ?: return
        val name = binding.addressInput.text?.toString().orEmpty()
        // optionOne maps to "m". Anything else, including neither option being checked, maps to
        // "f".
        val gender = if (binding.optionOne.isChecked) "m" else "f"
        val mobile = binding.codeInput.text?.toString().orEmpty()
        val qq = binding.amountInput.text?.toString().orEmpty()
        val email = binding.emailInput.text?.toString().orEmpty()
        val url = binding.remarkInput.text?.toString().orEmpty()
        val address = binding.nameInput.text?.toString().orEmpty()

        // The checks run in order and the first failure toasts and aborts. The mobile number is
        // optional but must match when given. The QQ value must be a digit 1-9 followed by at
        // least four digits: "12345" passes, while "01234" and "1234" fail. The email is required
        // and must match. The name, URL and address are not checked.
        when {
            mobile.isNotEmpty() && !RegexUtils.isMobile(mobile) -> {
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
            email.isEmpty() -> {
                toast("请填写邮箱！")
                return
            }
            !RegexUtils.isEmail(email) -> {
                toast("邮箱格式错误！")
                return
            }
        }

        // The values are stashed because the success handler reads them from here, not from the
        // form. The flag is set before the request, so even a response that arrives immediately
        // passes the isSellerUpdate gate.
        savePendingSellerName(name)
        savePendingSellerSex(gender)
        savePendingSellerPhone(mobile)
        savePendingSellerQq(qq)
        savePendingSellerEmail(email)
        savePendingSellerShopUrl(url)
        savePendingSellerAddress(address)
        saveSellerUpdate(true)
        viewModel.updateSellerProfile(name, gender, mobile, qq, email, url, address)
    }

    private fun submitSupplierInfo() {
        if (viewModel.hasActiveRequests()) return
        val binding = this.binding ?: return
        val shopTitle = binding.addressInput.text?.toString().orEmpty()
        val shopBrand = binding.phoneInput.text?.toString().orEmpty()
        val phone = binding.codeInput.text?.toString().orEmpty()
        val qq = binding.amountInput.text?.toString().orEmpty()
        val address = binding.nameInput.text?.toString().orEmpty()

        // The shop title and brand are required. The phone and QQ rules are the same as for
        // sellers, and there is no email.
        when {
            shopTitle.isEmpty() -> {
                toast("店招不能为空")
                return
            }
            shopBrand.isEmpty() -> {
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

        savePendingSupplierName(shopTitle)
        savePendingSupplierBrand(shopBrand)
        savePendingSupplierPhone(phone)
        savePendingSupplierQq(qq)
        savePendingSupplierAddress(address)
        // As on the seller path, the flag must be set before the request starts so that the
        // observers accept its result.
        saveSupplierUpdate(true)
        viewModel.updateSupplierProfile(shopTitle, shopBrand, phone = phone, qq = qq, address = address)
    }

    private fun checkName(name: String, showLoading: Boolean) {
        // An empty name returns before the flag is set, so no response is accepted for it.
        if (name.isEmpty()) {
            toast("店招不能空")
            return
        }
        // handleBrandCheckSuccess and the "supplier_repeat_check" error branch both do nothing
        // unless this flag is set.
        saveRepeatCheck(true)
        manualCheck = showLoading
        viewModel.requestSupplierRepeatCheck(name, showLoading)
    }

    private fun applyFieldValues(values: List<SupperValue>) {
        // The method does nothing without a binding. Keys other than "address" and "title" are
        // ignored.
        val binding = this.binding ?: return
        for (value in values) {
            when (value.key) {
                "address" -> {
                    // "address" always locks the field; no value here unlocks it.
                    binding.nameInput.isEnabled = false
                    binding.nameInput.setBackgroundResource(R.drawable.input_disabled_background)
                    binding.labelFive.text = value.text
                }
                "title" -> {
                    binding.addressInput.isEnabled = !value.isIs_disable()
                    binding.labelEight.text = value.disabled_text
                    binding.labelSeven.text = value.text
                    if (!TextUtils.isEmpty(value.new_title)) {
                        // setText fires the title TextWatcher when it is attached. That resets
                        // repeatCheckPassed and schedules a repeat check 1000 ms later.
                        binding.addressInput.setText(value.new_title)
                    }
                    if (!TextUtils.isEmpty(value.new_brand)) {
                        binding.phoneInput.setText(value.new_brand)
                    }
                }
            }
        }
    }

    private fun handleBrandCheckSuccess(brand: String?) {
        // Emissions that arrive while no check is pending are dropped. Otherwise the flag is
        // cleared before the brand is applied.
        if (!isRepeatCheck()) return
        saveRepeatCheck(false)
        binding?.phoneInput?.setText(brand)
        if (manualCheck) {
            toast("店招检测通过")
        }
        repeatCheckPassed = true
    }

    private fun handleSellerUpdateSuccess(resp: String?) {
        // The stashed values are used, not the form, and an absent stash falls back to each
        // getter's default. Assigning user back through the setter lets userManager handle the
        // change.
        if (!isSellerUpdate()) return
        saveSellerUpdate(false)
        toast("修改成功")
        val user = K3Application.getInstance().userManager.user
        user?.title = getPendingSellerName()
        user?.phone = getPendingSellerPhone()
        user?.qq = getPendingSellerQq()
        user?.sex = getPendingSellerSex()
        user?.email = getPendingSellerEmail()
        user?.shop_url = getPendingSellerShopUrl()
        user?.address = getPendingSellerAddress()
        user?.let { K3Application.getInstance().userManager.user = it }
        finish()
    }

    private fun handleSupplierUpdateSuccess(resp: String?) {
        // The title, phone, QQ and address go onto the User. The title and brand go onto
        // supplierInfo only, and the brand is not stored on the User.
        if (!isSupplierUpdate()) return
        saveSupplierUpdate(false)
        toast("修改成功")
        val userManager = K3Application.getInstance().userManager
        val user = userManager.user
        user?.title = getPendingSupplierName()
        user?.phone = getPendingSupplierPhone()
        user?.qq = getPendingSupplierQq()
        user?.address = getPendingSupplierAddress()
        user?.let { userManager.user = it }
        userManager.supplierInfo?.let {
            it.title = getPendingSupplierName()
            it.brand = getPendingSupplierBrand()
        }
        finish()
    }

    override fun onDestroy() {
        // Removes a queued debounce post so that checkName cannot run after the activity is
        // destroyed. The binding may already be null here, hence the safe calls.
        debounceRunnable?.let { binding?.addressInput?.removeCallbacks(it) }
        debounceRunnable = null
        super.onDestroy()
    }

    private fun onProfileError(error: UserRequestError?) {
        // A null error is ignored, and so are types that are not listed below.
        error ?: return
        when (error.type) {
            "supplier_repeat_check" -> {
                // A failed check clears the brand and the passed state, but only when a check from
                // this screen is pending.
                if (!isRepeatCheck()) return
                saveRepeatCheck(false)
                binding?.phoneInput?.setText("")
                repeatCheckPassed = false
                toast(error.msg)
            }
            "supplier_info_modify_block" -> {
                // This type toasts without checking any flag.
                toast(error.msg)
            }
            "seller_update" -> {
                if (!isSellerUpdate()) return
                saveSellerUpdate(false)
                toast(error.msg)
            }
            "supplier_update" -> {
                if (!isSupplierUpdate()) return
                saveSupplierUpdate(false)
                toast(error.msg)
            }
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onClick(v: View) {
        if (v.id == R.id.submitButton) {
            // A null user is not type 0, so it goes to the supplier path.
            if (user?.type == 0) {
                submitSellerInfo()
            } else {
                submitSupplierInfo()
            }
        }
    }

    /**
     * The flags are stored in the view model and read back by the observers, pairing each request
     * with its response.
     */
    private fun saveRepeatCheck(value: Boolean) {
        viewModel.putFlag("profile_modify.repeat_check", value)
    }

    private fun isRepeatCheck() = viewModel.isFlagSet("profile_modify.repeat_check")

    private fun saveSellerUpdate(value: Boolean) {
        viewModel.putFlag("profile_modify.seller_update", value)
    }

    private fun isSellerUpdate() = viewModel.isFlagSet("profile_modify.seller_update")

    private fun saveSupplierUpdate(value: Boolean) {
        viewModel.putFlag("profile_modify.supplier_update", value)
    }

    private fun isSupplierUpdate() = viewModel.isFlagSet("profile_modify.supplier_update")

    private fun savePendingSellerName(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerName", value)
    }

    /**
     * Each getter casts the cached value to String?. A missing entry yields the default, and a
     * non-String value would throw ClassCastException.
     */
    private fun getPendingSellerName(): String = viewModel.getCached("profile_modify.pendingSellerName") as String? ?: ""

    private fun savePendingSellerSex(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerSex", value)
    }

    /**
     * Defaults to "m", the same value that optionOne produces on submit.
     */
    private fun getPendingSellerSex(): String = viewModel.getCached("profile_modify.pendingSellerSex") as String? ?: "m"

    private fun savePendingSellerPhone(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerPhone", value)
    }

    private fun getPendingSellerPhone(): String = viewModel.getCached("profile_modify.pendingSellerPhone") as String? ?: ""

    private fun savePendingSellerQq(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerQq", value)
    }

    private fun getPendingSellerQq(): String = viewModel.getCached("profile_modify.pendingSellerQq") as String? ?: ""

    private fun savePendingSellerEmail(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerEmail", value)
    }

    private fun getPendingSellerEmail(): String = viewModel.getCached("profile_modify.pendingSellerEmail") as String? ?: ""

    private fun savePendingSellerShopUrl(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerShopUrl", value)
    }

    private fun getPendingSellerShopUrl(): String = viewModel.getCached("profile_modify.pendingSellerShopUrl") as String? ?: ""

    private fun savePendingSellerAddress(value: String) {
        viewModel.putExtra("profile_modify.pendingSellerAddress", value)
    }

    private fun getPendingSellerAddress(): String = viewModel.getCached("profile_modify.pendingSellerAddress") as String? ?: ""

    private fun savePendingSupplierName(value: String) {
        viewModel.putExtra("profile_modify.pendingSupplierName", value)
    }

    private fun getPendingSupplierName(): String = viewModel.getCached("profile_modify.pendingSupplierName") as String? ?: ""

    private fun savePendingSupplierBrand(value: String) {
        viewModel.putExtra("profile_modify.pendingSupplierBrand", value)
    }

    private fun getPendingSupplierBrand(): String = viewModel.getCached("profile_modify.pendingSupplierBrand") as String? ?: ""

    private fun savePendingSupplierPhone(value: String) {
        viewModel.putExtra("profile_modify.pendingSupplierPhone", value)
    }

    private fun getPendingSupplierPhone(): String = viewModel.getCached("profile_modify.pendingSupplierPhone") as String? ?: ""

    private fun savePendingSupplierQq(value: String) {
        viewModel.putExtra("profile_modify.pendingSupplierQq", value)
    }

    private fun getPendingSupplierQq(): String = viewModel.getCached("profile_modify.pendingSupplierQq") as String? ?: ""

    private fun savePendingSupplierAddress(value: String) {
        viewModel.putExtra("profile_modify.pendingSupplierAddress", value)
    }

    private fun getPendingSupplierAddress(): String = viewModel.getCached("profile_modify.pendingSupplierAddress") as String? ?: ""

    companion object
}
