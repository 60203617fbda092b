package com.qualedex.application

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.qualedex.application.ui.PersonalCenterCJFragment
import com.qualedex.application.ui.PersonalCenterFragment
import com.qualedex.application.ui.user.MyProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older "我的" tab (ui/PersonalCenterFragment.java) hosted as the older ui/MainActivity.java hosts it, for a supplier and a seller. */
@RunWith(RobolectricTestRunner::class)
class LegacyPersonalCenterTest {

    /** Starts the program, hosts the older 我的 tab over main and returns the page that it shows for the logged-in user. */
    private fun olderCentre(): Fragment {
        val main = AppStart.main()
        AppRun.started()
        val tab = PersonalCenterFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, tab, "legacy-personal-center").commitNow()
        AppRun.waitFor("the older centre") { tab.childFragmentManager.findFragmentById(R.id.ll_content)?.view != null }
        return tab.childFragmentManager.findFragmentById(R.id.ll_content)!!
    }

    /** The seller's centre (PersonalCenterMJFragment): a seller with no avatar sees the placeholder, and only this page's own toolbar icons. */
    @Test
    fun sellerCentreShowsAvatarPlaceholderAndOwnIcons() {
        AppStart.logIn("demo", "demo123")
        val view = olderCentre().requireView()
        val avatar = view.findViewById<ImageView>(R.id.iv_headimg)!!
        AppRun.waitFor("the seller's name") { AppRun.text(view, "demo")?.isShown == true }
        AppRun.seen(avatar)
        assertTrue(avatar.drawable != null)
        assertFalse(view.findViewById<View>(R.id.imageOne)!!.isShown || view.findViewById<View>(R.id.imageThree)!!.isShown)
    }

    /** The supplier's centre (PersonalCenterCJFragment) shows the store from User/SupplierInfo; 我的资料 opens MyProfileActivity with the supplier's form. */
    @Test
    fun supplierCentreShowsTheStoreFromTheServerAndOpensMyProfile() {
        AppStart.logIn("qinghe", "qinghe123")
        val page = olderCentre()
        assertTrue(page is PersonalCenterCJFragment)

        val view = page.requireView()
        val name = view.findViewById<TextView>(R.id.tv_merchant_name)!!
        AppRun.waitFor("the store from the server") { name.text.isNotEmpty() }
        assertEquals("青禾服饰", name.text.toString())
        assertEquals("电话：020-81230001", view.findViewById<TextView>(R.id.tv_merchant_phone)!!.text.toString())
        assertEquals("QQ：700002001", view.findViewById<TextView>(R.id.tv_merchant_qq)!!.text.toString())
        assertEquals("地址：广州市越秀区十三行路1号A座301", view.findViewById<TextView>(R.id.tv_merchant_address)!!.text.toString())
        assertEquals("320", view.findViewById<TextView>(R.id.tv_active_num)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.functionLayout)!!.visibility)
        // The newer centre's toolbar icons, which this page does not wire, do not show.
        assertFalse(view.findViewById<View>(R.id.imageView3)!!.isShown || view.findViewById<View>(R.id.imageView4)!!.isShown)

        AppRun.seen(name)
        AppRun.tap(view, "我的资料")
        val profile: MyProfileActivity = AppRun.open(AppRun.started().first { it.component?.className == MyProfileActivity::class.java.name })
        AppRun.waitFor("the supplier's profile form") { profile.supportFragmentManager.findFragmentByTag("supplier_profile")?.view != null }
    }
}
