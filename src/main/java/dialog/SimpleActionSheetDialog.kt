/*
 * Renders a list of colored, tappable text options with an optional title and message plus a
 * cancel row, and dismisses itself once any row is tapped. Options are queued through addItem with
 * an explicit color and a LegacyItemClickListener, which can be passed as a lambda because it is a
 * fun interface. onCreate inflates the layout, finds the views, reapplies any title and message
 * stored earlier, and creates one row per queued option. Window setup goes through resetConfig
 * with fixed extra arguments, both in onCreate and on every onStart.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qualedex.application.R

class SimpleActionSheetDialog(context: Context) : Dialog(context, R.style.dialog_style) {
    private val displayMetrics = DisplayMetrics()
    private var itemContainer: LinearLayout? = null
    /**
     * Null until the first addItem; a null or empty list means no rows are built.
     */
    private var items: MutableList<LegacyItem>? = null

    private var cancelView: TextView? = null
    private var hasTitle = false
    private var scrollView: ScrollView? = null
    private var messageView: TextView? = null
    private var titleView: TextView? = null
    private var message: CharSequence? = null
    private var title: CharSequence? = null

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
    }

    /**
     * Options added after the dialog is first created are never shown, because rows are created
     * only from onCreate.
     */
    fun addItem(text: String?, color: LegacyItemColor?, listener: LegacyItemClickListener?) {
        var currentItems = items
        if (currentItems == null) {
            currentItems = ArrayList<LegacyItem>()
            items = currentItems
        }
        currentItems.add(LegacyItem(text, color, listener))
    }

    /**
     * Before onCreate only the field is set; afterwards a non-empty message also becomes visible
     * immediately. A null or empty message leaves the view untouched.
     */
    fun setMessage(message: CharSequence?) {
        this.message = message
        messageView?.let { textView ->
            if (!TextUtils.isEmpty(message)) {
                textView.visibility = View.VISIBLE
                textView.text = message
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // The dialog can be cancelled by back press but not by touching outside it.
        setCanceledOnTouchOutside(false)

        val contentView = layoutInflater.inflate(R.layout.dialog_action_sheet, null)
        setContentView(DialogUtils.wrapContentView(this, contentView, false, 0))
        resetConfig()

        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.message)
        scrollView = findViewById(R.id.scroll_view)
        itemContainer = findViewById(R.id.item_container)

        cancelView = requireViewById<TextView>(R.id.cancel).apply {
            setOnClickListener { onCancelClicked(this@SimpleActionSheetDialog, it) }
        }

        // Applies the values set before the views were found, then builds the rows.
        setTitle(title)
        setMessage(message)
        addItemViews()
    }

    override fun onStart() {
        super.onStart()
        resetConfig()
    }

    override fun setTitle(titleId: Int) {
        val text = context.resources.getString(titleId)
        title = text
        if (titleView != null && !TextUtils.isEmpty(text)) {
            hasTitle = true
            titleView?.setText(titleId)
            titleView?.visibility = View.VISIBLE
        }
    }

    /**
     * Updates the view only after onCreate has found it and only for non-empty text; otherwise the
     * stored value is replayed later.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
        if (titleView != null && !TextUtils.isEmpty(title)) {
            hasTitle = true
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        }
    }

    enum class LegacyItemColor(private val hexValue: String) {
        Gray("#4C4C4C"),
        Blue("#037BFF"),
        Red("#FD4A2E")
    }

    /**
     * Shared by onCreate and onStart so that both apply the same window settings.
     */
    private fun resetConfig() {
        DialogUtils.configureWindow(this, 0, false)
    }

    private fun getItemTextColor(color: LegacyItemColor): Int {
        return when (color) {
            LegacyItemColor.Gray -> ContextCompat.getColor(context, R.color.text_gray)
            LegacyItemColor.Blue -> ContextCompat.getColor(context, R.color.text_blue)
            LegacyItemColor.Red -> ContextCompat.getColor(context, R.color.text_red)
        }
    }

    private fun addItemViews() {
        val sheetItems = items
        if (sheetItems.isNullOrEmpty()) {
            return
        }

        // 45 dp in pixels, rounded: density 3.0 gives 135.5, which truncates to 135.
        val itemHeight = (context.resources.displayMetrics.density * 45f + 0.5f).toInt()
        val scrollLayoutParams = scrollView?.layoutParams.let { params ->
            if (params is LinearLayout.LayoutParams) params else null
        }
        // Height grows with the row count up to half the screen. 4 rows at 135 px need 540 px,
        // while 20 rows need 2700 px, cut to 1200 on a 2400 px display, and the container scrolls.
        // Layout params that are not LinearLayout params are not resized.
        scrollLayoutParams?.let { params ->
            params.height = minOf(sheetItems.size * itemHeight, displayMetrics.heightPixels / 2)
            scrollView?.layoutParams = params
        }

        sheetItems.forEachIndexed { index, item ->
            itemContainer?.addView(TextView(context).apply {
                // The index stored as the tag is read back in onItemClicked to locate the option.
                tag = index
                text = item.text
                textSize = 18f
                gravity = Gravity.CENTER
                // Options added with a null color are drawn Blue.
                setTextColor(getItemTextColor(item.color ?: LegacyItemColor.Blue))
                layoutParams = LinearLayout.LayoutParams(-1, itemHeight)
                setOnClickListener { onItemClicked(sheetItems, this@SimpleActionSheetDialog, it) }
            })
        }
    }

    /**
     * The listener, if there is one, receives the tapped index before the dialog closes.
     */
    private fun onItemClicked(items: List<LegacyItem>, dialog: SimpleActionSheetDialog, view: View) {
        val index = view.tag as Int
        items[index].listener?.onClick(index)
        dialog.dismiss()
    }

    fun interface LegacyItemClickListener {
        fun onClick(which: Int)
    }

    inner class LegacyItem(val text: String?, val color: LegacyItemColor?, val listener: LegacyItemClickListener?)

    private fun onCancelClicked(dialog: SimpleActionSheetDialog, view: View) {
        dialog.dismiss()
    }
}
