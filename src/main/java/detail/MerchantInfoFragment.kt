package detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ScreenUtils
import app.viewmodel.RenlanoViewModel
import com.qualedex.application.http.retrofit.service.MerchantNoticeResponse
import com.qualedex.application.model.Notice

/**
 * "公告" tab of MerchantDetailActivity: the shop's notices (RenlanoViewModel.requestNotice), each
 * row its content and date; "暂无公告" when the shop has none.
 */
class MerchantInfoFragment : Fragment() {

    private val viewModel by lazy { ViewModelProvider(this)[RenlanoViewModel::class.java] }
    private val notices = ArrayList<Notice>()
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val empty = TextView(context)
        val padding = ScreenUtils.dp2px(16f)
        empty.setPadding(padding, padding, padding, padding)
        empty.text = "暂无公告"
        empty.visibility = View.GONE
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = NoticeRowAdapter()
        root.addView(empty)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView = list
        emptyView = empty
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getNoticeState().observeNonNull(viewLifecycleOwner) { showNotices(it) }
        viewModel.requestNotice(arguments?.getString(MERCHANT_ID).orEmpty())
    }

    override fun onDestroyView() {
        recyclerView = null
        emptyView = null
        super.onDestroyView()
    }

    private fun showNotices(response: MerchantNoticeResponse) {
        notices.clear()
        notices.addAll(response.notices.orEmpty())
        emptyView?.visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private inner class NoticeRowAdapter : RecyclerView.Adapter<NoticeRowAdapter.Holder>() {
        inner class Holder(view: View, val content: TextView, val time: TextView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val row = LinearLayout(context)
            row.orientation = LinearLayout.VERTICAL
            val padding = ScreenUtils.dp2px(12f)
            row.setPadding(padding, padding, padding, padding)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val content = TextView(context)
            val time = TextView(context)
            row.addView(content)
            row.addView(time)
            return Holder(row, content, time)
        }

        override fun getItemCount(): Int = notices.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val notice = notices[position]
            holder.content.text = notice.content.orEmpty()
            holder.time.text = notice.create_time.orEmpty()
        }
    }

    companion object {
        private const val MERCHANT_ID = "merchant_id"

        fun newInstance(merchantId: String): MerchantInfoFragment = MerchantInfoFragment().apply {
            arguments = Bundle().apply { putString(MERCHANT_ID, merchantId) }
        }
    }
}
