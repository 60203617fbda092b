package adapters

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.R
import com.qualedex.application.model.LoginDevice

/**
 * Rows of the account's login devices: name, then address and time, with a 移除 button whose
 * clicks reach the adapter's child-click listener (R.id.REMOVE_DEVICE).
 */
class LoginDeviceAdapter : BaseQuickAdapter<LoginDevice, BaseViewHolder>() {

    init {
        addChildClickViewIds(R.id.REMOVE_DEVICE)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val padding = ScreenUtils.dp2px(14f)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(padding, padding, padding, padding)
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        val name = TextView(context).apply { id = NAME_ID }
        val detail = TextView(context).apply { id = DETAIL_ID }
        texts.addView(name)
        texts.addView(detail)
        row.addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val remove = TextView(context)
        remove.id = R.id.REMOVE_DEVICE
        remove.text = "移除"
        row.addView(remove)
        return BaseViewHolder(row)
    }

    override fun convert(holder: BaseViewHolder, item: LoginDevice) {
        holder.getView<TextView>(NAME_ID).text = item.name
        holder.getView<TextView>(DETAIL_ID).text = item.address + "  " + item.time
    }

    private companion object {
        val NAME_ID = View.generateViewId()
        val DETAIL_ID = View.generateViewId()
    }
}
