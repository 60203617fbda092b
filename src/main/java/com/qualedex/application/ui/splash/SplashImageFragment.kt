/*
 * Shows one page of a guide as a drawable, with an optional close button that finishes the host
 * activity. newInstance stores the position, drawable id and close flag in the arguments, and
 * onCreate reads the drawable and flag before initView uses them. On each resume the page asks a
 * GuideActivity host to apply the bottom inset, which applyBottomInset adds to the button's
 * original bottom margin.
 */
package com.qualedex.application.ui.splash

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseFragment
import app.databinding.ActionCardBinding

class SplashImageFragment : BaseFragment<ActionCardBinding>(R.layout.fragment_splash_image) {
    companion object {
        fun newInstance(position: Int, resId: Int, showClose: Boolean): Fragment =
            SplashImageFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                    putInt("resId", resId)
                    putBoolean("showClose", showClose)
                }
            }
    }

    private var showClose = false
    private var resId = 0
    /**
     * Captured once so that repeated inset calls add to the layout value instead of accumulating.
     */
    private var originalBottomMargin: Int? = null

    override fun initView(binding: ActionCardBinding) {
        binding.iconImage.setImageResource(resId)
        if (showClose) {
            binding.actionButton.visibility = View.VISIBLE
            binding.actionButton.setOnClickListener { activity?.finish() }
        } else {
            binding.actionButton.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? GuideActivity)?.applyInsetToFragment(this)
    }

    fun applyBottomInset(inset: Int) {
        // Returns without effect while no binding exists.
        val safeBinding = getBinding() ?: return
        safeBinding.root.setPadding(0, 0, 0, 0)
        (safeBinding.actionButton.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            if (originalBottomMargin == null) {
                originalBottomMargin = params.bottomMargin
            }
            // For example, an original margin of 32 px with an inset of 48 px gives 80 px, and the
            // same inset applied again keeps it at 80 px.
            val target = (originalBottomMargin ?: 0) + inset
            if (params.bottomMargin != target) {
                params.bottomMargin = target
                safeBinding.actionButton.layoutParams = params
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        arguments?.let {
            showClose = it.getBoolean("showClose")
            resId = it.getInt("resId")
        }
    }
}
