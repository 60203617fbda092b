/*
 * Pages through a list of image strings, showing one full-size, FIT_CENTER ImageView per page
 * inside a FrameLayout. Pages are built in instantiateItem, matched by identity in
 * isViewFromObject and torn down in destroyItem. Tapping any page opens the image browser at that
 * page's index with a copy of the whole list.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.merchant.AppNavigator
import com.qualedex.application.R
import ui.topsnackbar.ImageLoader

class ImagePagerAdapter(private val context: Context) : PagerAdapter() {

    private var list: List<String> = emptyList()

    fun setList(list: List<String>) {
        // Does not call notifyDataSetChanged, so the caller must call it for the pager to pick up
        // the new list.
        this.list = list
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy and rebuild every page on each
        // notifyDataSetChanged, so a replaced list never keeps old pages.
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the FrameLayout returned by instantiateItem; its children are cleared
        // before it leaves the container.
        val layout = `object` as FrameLayout
        layout.removeAllViews()
        container.removeView(layout)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val model = list[position]
        val layout = FrameLayout(context)
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener {
            // Reads the list field when the page is tapped and copies it into an ArrayList, but
            // position is the index this page was built with.
            AppNavigator.openImageBrowser(context, java.util.ArrayList(list), position)
        }
        layout.addView(imageView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        ImageLoader.loadImage(context, imageView, model, R.drawable.image_placeholder)
        container.addView(
            layout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Returning the FrameLayout itself is what lets isViewFromObject match pages by identity.
        return layout
    }
}
