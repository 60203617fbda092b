/*
 * Hosts one child fragment picked from the login state: a login screen when nobody is logged in, a
 * seller center for user type 0, and a user center otherwise. refreshContent swaps the child only
 * when the wanted class, user id or type changed, and runs at view setup and on each login-state
 * emission. Insets from onInsetsChanged are cached and passed to the child, through its own
 * listener or as top padding on its view.
 */
package app.personal

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.login.LoginFragment
import app.databinding.FrameBindingBase
import app.ui.main.KeyboardInsetsListener
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseFragment
import user.UserRepository
import ad.ServiceLocator

class PersonalCenterFragment : BaseFragment<FrameBindingBase>(R.layout.fragment_personal_center), KeyboardInsetsListener {

    private val viewModel: UserRepository by lazy { createViewModel() }
    private var userId: String? = null
    private var userType: Int = -1

    /**
     * These are the last insets received, kept so applyPadding can apply them again after the
     * child is replaced or the fragment resumes.
     */
    private var topPadding = 0
    private var bottomPadding = 0

    override fun onInsetsChanged(topPadding: Int, bottomPadding: Int) {
        this.topPadding = topPadding
        this.bottomPadding = bottomPadding
        applyPadding()
    }

    private fun applyPadding() {
        runIfReady {
            val child = childFragmentManager.findFragmentById(R.id.fragmentContainer)
            if (child is KeyboardInsetsListener) {
                child.onInsetsChanged(topPadding, bottomPadding)
            } else {
                // A child without its own listener gets only the top inset; the bottom inset is
                // not applied to it.
                child?.view?.setPadding(0, topPadding, 0, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored values let refreshContent keep a child that the fragment manager restored, as
        // long as the same user is still logged in.
        userId = savedInstanceState?.getString("personal_center.user_id")
        userType = savedInstanceState?.getInt("personal_center.user_type", -1) ?: -1
        super.onCreate(savedInstanceState)
    }

    private val contentFragment: Fragment
        get() {
            val app = K3Application.getInstance()
            return if (!app.userManager.hasLoggedInUser()) {
                LoginFragment()
            } else {
                val user = app.userManager.getUser()
                if (user != null && user.type == 0) {
                    SellerCenterFragment()
                } else {
                    UserCenterFragment()
                }
            }
        }

    private fun createViewModel(): UserRepository = ServiceLocator[UserRepository::class.java]

    override fun initView(binding: FrameBindingBase) {
        refreshContent()

        // Each login-state emission re-runs refreshContent while the fragment is added.
        viewModel.getLoginState().observe(viewLifecycleOwner, ::onLoginStateChanged)
    }

    private fun onLoginStateChanged(progress: Boolean) {
        if (isAdded) {
            refreshContent()
        }
    }

    // Replaces the child fragment only when the logged-in user or user type changed.
    private fun refreshContent() {
        val userManager = K3Application.getInstance().userManager
        // Id and type are read together under the userManager lock, so both come from the same
        // user.
        val (nextUserId, nextUserType) = synchronized(userManager) {
            if (userManager.hasLoggedInUser()) {
                userManager.getUser().user_id to userManager.getUser().type
            } else {
                null to -1
            }
        }
        val currentFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer)
        val expectedClass = if (nextUserId == null) {
            LoginFragment::class.java
        } else if (nextUserType == 0) {
            SellerCenterFragment::class.java
        } else {
            UserCenterFragment::class.java
        }

        // Example: the same seller id, type still 0 and a SellerCenterFragment already present
        // means no transaction, only a padding pass.
        if (currentFragment?.javaClass == expectedClass && userId == nextUserId && userType == nextUserType) {
            applyPadding()
            return
        }
        userId = nextUserId
        userType = nextUserType

        childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, contentFragment)
            .commit()
        // Runs the replace at once so that applyPadding on the next line finds the new child.
        childFragmentManager.executePendingTransactions()
        applyPadding()
    }

    override fun onResume() {
        super.onResume()
        applyPadding()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("personal_center.user_id", userId)
        outState.putInt("personal_center.user_type", userType)
        super.onSaveInstanceState(outState)
    }
}
