/*
 * Shows an HTML string from the fragment arguments in a single text view, or a fixed placeholder
 * message when that argument is missing or empty.
 */
package app.photography.ui

import android.os.Bundle
import android.text.Html
import androidx.fragment.app.Fragment
import app.databinding.SingleTextBinding
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseFragment

class PhotographyContentFragment : BaseFragment<SingleTextBinding>(R.layout.fragment_photography_intro) {
    override fun initView(binding: SingleTextBinding) {
        val content = arguments?.getString(CONTENT).orEmpty()
        binding.messageText.text =
            if (content.isEmpty()) "没有内容" else Html.fromHtml(content)
    }

    companion object {
        private const val CONTENT = "content"
        /**
         * A null content is stored as is, and initView's orEmpty turns it into the placeholder
         * case.
         */
        fun newInstance(content: String?): Fragment = PhotographyContentFragment().apply {
            arguments = Bundle().apply { putString(CONTENT, content) }
        }
    }
}
