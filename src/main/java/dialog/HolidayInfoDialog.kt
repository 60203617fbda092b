package dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.qualedex.application.R
import com.qualedex.application.map.MapAddress
import com.qualedex.application.model.Merchant

/**
 * Shows a merchant's holiday or opening status: its name, the period, the merchant's message and
 * the shop address. Parts that are empty are hidden.
 */
class HolidayInfoDialog(activity: Activity) : Dialog(activity, R.style.CommonDialog) {

    private var address: MapAddress? = null
    private var holidayInfo: Merchant.OperationalHolidayInfo? = null

    fun setAddress(address: MapAddress?) {
        this.address = address
    }

    fun setHolidayInfo(info: Merchant.OperationalHolidayInfo) {
        holidayInfo = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_holiday_info)
        setCanceledOnTouchOutside(true)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val info = holidayInfo
        showText(R.id.holiday_title, info?.typeName)
        val start = info?.start_time.orEmpty()
        val end = info?.end_time.orEmpty()
        showText(R.id.holiday_time, if (start.isEmpty() && end.isEmpty()) null else "$start 至 $end")
        showText(R.id.holiday_message, info?.msg)
        showText(R.id.holiday_address, address?.address)
        requireViewById<View>(R.id.holiday_close).setOnClickListener { dismiss() }
    }

    private fun showText(id: Int, text: String?) {
        val view = requireViewById<TextView>(id)
        if (text.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }
}
