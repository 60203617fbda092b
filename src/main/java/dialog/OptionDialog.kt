/*
 * Shows five option rows, hides one of them according to type, and reports the tapped row's fixed
 * index to an optional listener before dismissing. Construction wires every row to onClick and
 * applies the dialog setup, which onStart repeats each time the dialog is shown.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import com.qualedex.application.R

class OptionDialog(context: Context, private val type: Int, onSelectListener: OptionListener?) :
    Dialog(context, R.style.dialog_theme), OnClickListener {
    private var listener = onSelectListener

    init {
        initView()
    }

    private fun initView() {
        setCanceledOnTouchOutside(true)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val contentView: View = layoutInflater.inflate(R.layout.option_dialog, null)
        setContentView(DialogUtils.wrapContent(this, contentView, true))

        requireViewById<View>(R.id.option1).setOnClickListener(this)
        requireViewById<View>(R.id.option2).setOnClickListener(this)
        requireViewById<View>(R.id.option3).setOnClickListener(this)
        requireViewById<View>(R.id.option4).setOnClickListener(this)
        requireViewById<View>(R.id.option5).setOnClickListener(this)

        // Type 0 hides option3 and any other type hides option1, leaving four rows visible. Hidden
        // rows keep their indices, so with type 0, option4 still reports 3.
        if (type == 0) {
            requireViewById<View>(R.id.option3).visibility = View.GONE
        } else {
            requireViewById<View>(R.id.option1).visibility = View.GONE
        }
        DialogUtils.initDialog(this)
    }

    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.option1) {
            listener?.onOptionSelected(0)
        } else if (id == R.id.option2) {
            listener?.onOptionSelected(1)
        } else if (id == R.id.option3) {
            listener?.onOptionSelected(2)
        } else if (id == R.id.option4) {
            listener?.onOptionSelected(3)
        } else if (id == R.id.option5) {
            listener?.onOptionSelected(4)
        }

        // Runs after every click, including when no listener is set.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.initDialog(this)
    }

    companion object

    /**
     * Declared as a fun interface, so callers can pass a lambda that receives the 0-based index.
     */
    fun interface OptionListener {
        fun onOptionSelected(index: Int)
    }
}
