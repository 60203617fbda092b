/*
 * Shows a dialog that lists addresses as tappable rows and reports the tapped one to a listener.
 * Callers queue addresses, a listener and optional confirm and cancel actions before the dialog is
 * created. onCreate then builds the layout, shows the confirm and cancel buttons only when their
 * action was set, and inflates one row per queued address. A row tap passes its address to the
 * listener and dismisses. The close, confirm and cancel buttons also dismiss, and confirm and
 * cancel then run their action.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.qualedex.application.R
import com.qualedex.application.map.MapAddress

class AddressPickerDialog @JvmOverloads constructor(context: Context, theme: Int = R.style.dialog_default) :
    Dialog(context, theme), View.OnClickListener {

    interface OnAddressSelectedListener {
        fun onAddressSelected(address: MapAddress)
    }

    private var titleView: TextView? = null
    private var cancelView: TextView? = null
    private var container: LinearLayout? = null
    /**
     * Created on the first addAddresses call and only appended to after that, so repeated calls
     * add rows in call order, duplicates included.
     */
    private var addresses: MutableList<MapAddress>? = null
    private var listener: OnAddressSelectedListener? = null
    private var confirmAction: Runnable? = null
    private var cancelAction: Runnable? = null

    /**
     * Rows are built only in onCreate, so addresses added after the dialog is first shown do not
     * appear. A null list adds nothing but still replaces the listener.
     */
    fun addAddresses(addresses: List<MapAddress>?, listener: OnAddressSelectedListener?) {
        var list = this.addresses
        if (list == null) {
            list = mutableListOf()
            this.addresses = list
        }
        addresses?.let { list.addAll(it) }
        this.listener = listener
    }

    fun setCancelAction(action: Runnable?) {
        cancelAction = action
    }

    fun setConfirmAction(action: Runnable?) {
        confirmAction = action
    }

    private fun populateAddresses() {
        val list = addresses
        if (list.isNullOrEmpty()) {
            return
        }

        list.forEachIndexed { index, address ->
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_address_item, null) as TextView
            // The tag holds the row's position so the click code can look the address back up;
            // with three addresses, the rows carry tags 0, 1 and 2.
            view.tag = index
            view.text = address.desc
            view.textSize = 14f
            view.gravity = Gravity.CENTER
            view.setOnClickListener {
                val tag = it.tag as Int
                list[tag].also { address ->
                    listener?.onAddressSelected(address)
                    dismiss()
                }
            }
            container?.addView(view)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.CLOSE_BUTTON) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.address_picker_dialog, null)
        setContentView(DialogHelper.wrapContent(this, view, false))
        setCancelable(true)
        // A back press closes the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)
        DialogHelper.applyWindowStyle(this)

        titleView = findViewById(R.id.TITLE_TEXT)
        val closeView = requireViewById<TextView>(R.id.CLOSE_BUTTON)
        closeView.setOnClickListener(this)
        cancelView = closeView
        container = findViewById(R.id.ADDRESS_CONTAINER)

        val confirmButton = requireViewById<TextView>(R.id.CONFIRM_BUTTON)
        // Visibility is fixed here, so setConfirmAction and setCancelAction only affect the
        // buttons if called before the dialog is first shown.
        confirmButton.visibility = if (confirmAction == null) View.GONE else View.VISIBLE
        confirmButton.setOnClickListener {
            dismiss()
            confirmAction?.run()
        }

        val cancelButton = requireViewById<TextView>(R.id.CANCEL_BUTTON)
        cancelButton.visibility = if (cancelAction == null) View.GONE else View.VISIBLE
        cancelButton.setOnClickListener {
            dismiss()
            cancelAction?.run()
        }
        populateAddresses()
    }

    override fun onStart() {
        super.onStart()
        DialogHelper.applyWindowStyle(this)
    }

}
