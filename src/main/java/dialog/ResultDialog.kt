/*
 * Shows a vertical list of result entries, each with a name and up to eight text lines. When the
 * close button dismisses the dialog, an optional completion listener is called. Both constructors
 * build the adapter and views, and the two-argument constructor then stores the listener.
 * showResults loads the list into the adapter and shows the dialog.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualedex.application.R
import com.qualedex.application.http.model.PublishResultResponse
import com.qualedex.application.ui.adapter.base.BaseRecyclerAdapter
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder

class ResultDialog : Dialog, OnClickListener {
    private val activity: Activity

    private val adapter: ResultAdapter

    private var listener: OnCompleteListener? = null

    constructor(context: Activity) : super(context, R.style.dialog_theme_full) {
        this.activity = context
        adapter = ResultAdapter(context)

        initView()
    }

    /**
     * Delegates to the one-argument constructor first, so the views and adapter exist before the
     * listener is stored.
     */
    constructor(activity: Activity, listener: OnCompleteListener?) : this(activity) {
        this.listener = listener
    }

    private fun initView() {
        // An outside tap closes the dialog without calling onComplete; only the close button
        // reports completion.
        setCanceledOnTouchOutside(true)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.result_dialog)

        requireViewById<View>(R.id.closeButton).setOnClickListener(this)

        val recyclerView = requireViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        val window = window
        // Match-parent width with wrap-content height lets the dialog grow with the list, up to
        // the window's limits.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun showResults(list: MutableList<PublishResultResponse>?) {
        adapter.setList(list)
        super.show()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.closeButton) {
            dismiss()
            // Completion is reported after dismiss, and only if a listener was passed to the
            // constructor.
            listener?.onComplete()
        }
    }

    interface OnCompleteListener {
        fun onComplete()
    }

    inner class ResultAdapter(context: Context) :
        BaseRecyclerAdapter<PublishResultResponse>(context) {
        override fun onBindItemViewResId(): Int {
            return R.layout.result_item
        }

        override fun onBindItemViewData(holder: RecyclerViewHolder, item: PublishResultResponse) {
            holder.setText(R.id.resultName, item.name)
            val viewIds = intArrayOf(
                R.id.resultLine1,
                R.id.resultLine2,
                R.id.resultLine3,
                R.id.resultLine4,
                R.id.resultLine5,
                R.id.resultLine6,
                R.id.resultLine7,
                R.id.resultLine8
            )
            // All eight lines are hidden first because a recycled holder may still show lines from
            // an earlier item.
            for (i in 0..7) {
                holder.setVisible(viewIds[i], false)
            }
            // A null results list leaves only the name visible.
            val list = item.results ?: return
            for (i in 0..<minOf(list.size, 8)) {
                holder.setText(viewIds[i], list[i])
                holder.setVisible(viewIds[i], true)
            }
        }
    }
}
