/*
 * Supplies the default load-state layout: createView builds it through ViewFactory from
 * SearchResIds.searchBoxId, and each state getter looks up one child view in the holder by a fixed
 * ViewResIds id. Those ids must exist inside the view createView returns. The getters only find
 * views and change nothing themselves.
 */
package app.loadmore

import android.view.View
import android.view.ViewGroup
import app.res.ids.SearchResIds
import app.res.ids.ViewResIds
import app.view.ViewFactory
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 默认提供者
 */
class DefaultLoadStateViewProvider : LoadStateViewProvider() {

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(ViewResIds.bannerId)
    }

    override fun getFailView(holder: BaseViewHolder): View {
        return holder.getView(ViewResIds.titleId)
    }

    override fun getCompleteView(holder: BaseViewHolder): View {
        return holder.getView(ViewResIds.iconId)
    }

    override fun getEndView(holder: BaseViewHolder): View {
        return holder.getView(ViewResIds.badgeId)
    }

    override fun createView(parent: ViewGroup): View {
        return ViewFactory.create(parent, SearchResIds.searchBoxId)
    }
}
