/*
 * Builds a list of tappable text options with an optional title, an optional message and a cancel
 * row, and dismisses itself once any option or cancel is tapped. Callers queue options with
 * addItem or addItemWithColor, and may set a title or message before showing; until onCreate these
 * are only stored. onCreate inflates the layout, looks up the views, replays setTitle and
 * setMessage, and turns the queued items into rows. Screen metrics captured in the constructor cap
 * the scrolling area at half the display height.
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

class ActionSheetDialog(context: Context) : Dialog(context, R.style.dialog_style) {
    /**
     * Filled once in init from the default display; only heightPixels is read, to cap the scroll
     * area.
     */
    private val displayMetrics = DisplayMetrics()
    private var itemContainer: LinearLayout? = null
    /**
     * Created lazily on the first add and stays null if nothing was added, which addItemViews
     * treats like an empty list.
     */
    private var items: MutableList<Item>? = null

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
     * Adds a Gray option. Items must be added before the dialog is first created, because rows are
     * built only once, from onCreate.
     */
    fun addItem(text: String?, listener: ItemClickListener?) {
        var currentItems = items
        if (currentItems == null) {
            currentItems = ArrayList<Item>()
            items = currentItems
        }
        currentItems.add(Item(text, ItemColor.Gray, listener))
    }

    fun addItemWithColor(text: String?, color: ItemColor?, listener: ItemClickListener?) {
        var currentItems = items
        if (currentItems == null) {
            currentItems = ArrayList<Item>()
            items = currentItems
        }
        currentItems.add(Item(text, color, listener))
    }

    /**
     * Before onCreate messageView is null, so only the field changes and onCreate applies it
     * later. A null or empty message leaves the view as the layout defines it.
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
        // Back press still cancels the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)

        val contentView = layoutInflater.inflate(R.layout.dialog_action_sheet, null)
        // Window configuration runs here and again in onStart, so it is reapplied on every start.
        setContentView(DialogUtils.wrapContentView(this, contentView, false))
        DialogUtils.configureWindow(this)

        titleView = findViewById(R.id.title)
        messageView = findViewById(R.id.message)
        scrollView = findViewById(R.id.scroll_view)
        itemContainer = findViewById(R.id.item_container)

        cancelView = requireViewById<TextView>(R.id.cancel).apply {
            setOnClickListener { onCancelClicked(this@ActionSheetDialog, it) }
        }

        // Replays the title and message set before the views existed, then builds the option rows
        // from the queued items.
        setTitle(title)
        setMessage(message)
        addItemViews()
    }

    override fun onStart() {
        super.onStart()
        DialogUtils.configureWindow(this)
    }

    /**
     * The resolved string is stored so that a later onCreate can replay it through
     * setTitle(CharSequence). The view is updated only once it exists and the text is non-empty.
     */
    override fun setTitle(titleId: Int) {
        val text = context.resources.getString(titleId)
        title = text
        if (titleView != null && !TextUtils.isEmpty(text)) {
            hasTitle = true
            titleView?.setText(titleId)
            titleView?.visibility = View.VISIBLE
        }
    }

    override fun setTitle(title: CharSequence?) {
        this.title = title
        if (titleView != null && !TextUtils.isEmpty(title)) {
            hasTitle = true
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        }
    }

    enum class ItemColor(private val hexValue: String) {
        Gray("#4C4C4C"),
        Blue("#037BFF"),
        Red("#FD4A2E")
    }

    private fun getItemTextColor(color: ItemColor): Int {
        return when (color) {
            ItemColor.Gray -> ContextCompat.getColor(context, R.color.text_gray)
            ItemColor.Blue -> ContextCompat.getColor(context, R.color.text_blue)
            ItemColor.Red -> ContextCompat.getColor(context, R.color.text_red)
        }
    }

    private fun addItemViews() {
        val sheetItems = items
        if (sheetItems.isNullOrEmpty()) {
            return
        }

        // Converts 45 dp to pixels with rounding: at density 2.75, 2.75*45+0.5 = 124.25, which
        // truncates to 124 px.
        val itemHeight = (context.resources.displayMetrics.density * 45f + 0.5f).toInt()
        val scrollLayoutParams = scrollView?.layoutParams.let { params ->
            if (params is LinearLayout.LayoutParams) params else null
        }
        // The scroll area fits all rows until they exceed half the screen. With 124 px rows, 5
        // items give 620 px, but 12 items give 1488 px, capped at 1170 on a 2340 px display so the
        // rest scrolls. Layout params of any other type, or a missing scrollView, leave the height
        // untouched.
        scrollLayoutParams?.let { params ->
            params.height = minOf(sheetItems.size * itemHeight, displayMetrics.heightPixels / 2)
            scrollView?.layoutParams = params
        }

        sheetItems.forEachIndexed { index, item ->
            itemContainer?.addView(TextView(context).apply {
                // The row position is kept in the tag so onItemClicked can find the matching Item.
                tag = index
                text = item.text
                textSize = 18f
                gravity = Gravity.CENTER
                // A null color falls back to Blue, while addItem itself uses Gray.
                setTextColor(getItemTextColor(item.color ?: ItemColor.Blue))
                layoutParams = LinearLayout.LayoutParams(-1, itemHeight)
                setOnClickListener { onItemClicked(sheetItems, this@ActionSheetDialog, it) }
            })
        }
    }

    /**
     * Calls the item's listener with its position before dismissing; with a null listener the tap
     * only dismisses.
     */
    private fun onItemClicked(items: List<Item>, dialog: ActionSheetDialog, view: View) {
        val index = view.tag as Int
        items[index].listener?.onClick(index)
        dialog.dismiss()
    }

    interface ItemClickListener {
        fun onClick(which: Int)
    }

    /**
     * Declared inner, so each item holds a reference to the dialog that created it.
     */
    inner class Item(val text: String?, val color: ItemColor?, val listener: ItemClickListener?)

    private fun onCancelClicked(dialog: ActionSheetDialog, view: View) {
        dialog.dismiss()
    }
}
