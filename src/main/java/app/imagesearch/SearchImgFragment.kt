/*
 * Shows products that look like a chosen image in a two-column grid that loads page by page. On
 * bind it restores what SearchViewModel already holds (query, snapshot, cached upload URL). It
 * then either loads the first page from a known image URL, or compresses the local file off the
 * main thread and asks the view model to upload it; the uploaded URL, delivered through LiveData,
 * starts the search. Each product request returns an id kept in mRequestId, and the result, error
 * and limit observers drop anything tagged with another id. Sort buttons, login changes and an
 * invalid user token on resume all restart the search.
 */
package app.imagesearch

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractProfileBinding
import ad.ServiceLocator
import image.ImageUtils
import app.merchant.AppNavigator
import user.FavoriteStore
import user.ProductCategoryViewModel
import user.UserRepository
import app.sync.SequenceToken
import app.ui.adapter.ProductAdapter
import app.util.AnalyticsUtils
import app.util.AppUtils
import app.util.LinkTextBuilder
import image.FileUtils
import app.util2.ScreenUtils
import app.viewmodel.ProductManageViewModel
import app.viewmodel.RequestErrorInfo
import app.viewmodel.SearchImageListSnapshot
import app.viewmodel.SearchRequestError
import app.viewmodel.SearchViewModel
import ui.topsnackbar.ImageLoader
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.model.Product
import com.qualedex.application.model.SearchImgLimit
import com.qualedex.application.ui.base.BaseListFragment
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.application.widget.ProductDividerItemDecorationExt
import com.qualedex.application.widget.hover.ViewState
import com.qualedex.component.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

class SearchImgFragment : BaseListFragment<AbstractProfileBinding, Product, ProductAdapter>(R.layout.activity_camera_result) {

    private val mAdapter: ProductAdapter by lazy {
        ProductAdapter(requireContext())
    }

    /**
     * Holds one of "default", "priceDESC" or "popularityDESC", as set by the sort buttons, and is
     * sent with every product request.
     */
    private var sortType = "default"

    private val mSearchViewModel: SearchViewModel by lazy { obtainViewModel(SearchViewModel::class.java) }

    private val mProductManageViewModel: ProductManageViewModel by lazy { obtainViewModel(ProductManageViewModel::class.java) }

    /**
     * Only its keyword LiveData is used here, to redraw the rows.
     */
    private val mOrderService: ProductCategoryViewModel by lazy { ServiceLocator.get(ProductCategoryViewModel::class.java) }

    private val mUserRepository: UserRepository by lazy { ServiceLocator.get(UserRepository::class.java) }

    /**
     * imagePath is the local picture file; imageUrl is the remote URL that product requests need.
     */
    private var imagePath: String? = null
    private var imageUrl: String? = null
    /**
     * Id of the newest product request; it stays 0 until one is known.
     */
    private var mRequestId = 0L

    /**
     * Reset by each loadPage and consulted through advanceTo before a result page is applied.
     */
    private val pageTracker = PageCounter()
    /**
     * Captured at creation and again on every load; onResume checks whether it is still valid.
     */
    private var mUserInfo: SequenceToken = K3Application.getInstance().userManager.currentToken()

    override fun getRefreshLayout(binding: AbstractProfileBinding): SmartRefreshLayout {
        return binding.refreshLayout
    }

    override fun getRecyclerView(binding: AbstractProfileBinding): RecyclerView {
        return binding.recyclerView
    }

    override fun getBackToTopView(binding: AbstractProfileBinding): View {
        return binding.scrollTopButton
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    override fun getAdapter(): ProductAdapter {
        return mAdapter
    }

    override fun onRecyclerViewConfigure(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(
            ProductDividerItemDecorationExt(
                requireContext(),
                6
            )
        )
    }

    override fun onRecyclerViewDecorate(recyclerView: RecyclerView) {
        // Adds 12dp of horizontal padding on both sides and none at top or bottom.
        val px = ScreenUtils.dp2px(12f)
        recyclerView.setPadding(px, 0, px, 0)
    }

    override fun getStatusLayout(binding: AbstractProfileBinding): StatusLayout {
        return binding.statusLayout
    }

    override fun onBindContent(binding: AbstractProfileBinding) {
        // If there is no argument bundle or no path in it, the current field is kept, so a path
        // already set survives.
        imagePath = arguments?.getString("search_image_path").let {
            if (arguments == null || it == null) {
                imagePath
            } else {
                it
            }
        }

        val snapshot = mSearchViewModel.productState
        val query = mSearchViewModel.productQuery
        // Takes the first URL available: the live query, then the saved snapshot, then the upload
        // cache for this path, then the previous value.
        imageUrl = query?.image ?: snapshot?.image ?: mSearchViewModel.getCachedUploadUrl(imagePath) ?: imageUrl
        sortType = query?.sort ?: snapshot?.sort ?: sortType

        observeViewModels()
        bindAdapterClicks()
        bindHeaderClicks(binding)
        bindClickListeners(binding)
        binding.statusLayout.setEmptyMessage("暂无相似宝贝")
        // Adopts the id of a request the view model may already have in flight, so its results
        // still pass the id checks after the view is recreated.
        mRequestId = mSearchViewModel.productRequestIdValue ?: 0L
        bindSearchData(snapshot)
        loadImageBanner()

        // New work starts only when there is no snapshot and no active request; otherwise the
        // restored data or the pending request fills the screen.
        if (snapshot == null && !mSearchViewModel.hasActiveProductRequest) {
            if (!imageUrl.isNullOrEmpty()) {
                loadPage(getFirstPageIndex())
            } else {
                uploadImageFile()
            }
        } else {
            hideLoading()
        }
    }

    override fun loadPage(page: Int) {
        mUserInfo = K3Application.getInstance().userManager.currentToken()
        setRequestPage(page)
        val imageUrl = this.imageUrl ?: return
        if (imageUrl.isEmpty()) return
        // A load-more is dropped while a request is active, but a first-page load always goes
        // ahead and replaces mRequestId, so late results from the older request are ignored.
        if (mSearchViewModel.hasActiveProductRequest && page != getFirstPageIndex()) return
        pageTracker.reset()

        // The full-screen loading state is used only for a first page into an empty list.
        if (getItemCount() == 0 && page == getFirstPageIndex()) {
            binding?.statusLayout?.setLoadingMessage("正在加载数据...")
            binding?.statusLayout?.showLoading()
        }

        mRequestId = mSearchViewModel.requestSearchProductByImage(page, imageUrl, sortType)
    }

    private fun bindClickListeners(binding: AbstractProfileBinding) {
        binding.countView.setOnClickListener {
            setSortType("priceDESC")
        }

        binding.subtitleView.setOnClickListener {
            setSortType("popularityDESC")
        }

        binding.nameView.setOnClickListener {
            setSortType("default")
        }

        // Paints the initial selection before any button has been tapped.
        updateSortButtons(binding)
    }

    private fun observeViewModels() {
        mSearchViewModel.uploadedUrl.observe(viewLifecycleOwner) {
            // LiveData delivers its latest value again when the observer is re-attached; the same
            // URL is skipped if results exist or a request is running, which avoids starting a
            // duplicate search.
            if (it == imageUrl && (mSearchViewModel.productState != null || mSearchViewModel.hasActiveProductRequest)) {
                return@observe
            }
            imageUrl = it
            refresh(true)
        }

        mSearchViewModel.imageProductResults.observe(viewLifecycleOwner) { result ->
            // Results of an older request are ignored
            if (result.requestId != mRequestId) return@observe
            // Pages that pageTracker does not accept are discarded without touching the list.
            if (!pageTracker.advanceTo(result.page)) return@observe

            hideLoading()
            // Clears any limit message left by showLimitMessage and restores the normal empty
            // text.
            binding?.statusLayout?.setClickableEmptyMessage(null)
            binding?.statusLayout?.setEmptyMessage("暂无相似宝贝")
            // A null item list is treated as an empty page.
            applyPage(result.page, result.response.items ?: emptyList(), result.response.total)
        }

        mSearchViewModel.searchEvents.observe(viewLifecycleOwner) { event ->
            handleSearchError(event)
        }

        mProductManageViewModel.messages2.observe(viewLifecycleOwner) { event ->
            showFollowToast(event)
        }

        mProductManageViewModel.followState.observe(viewLifecycleOwner) { result ->
            FavoriteStore.getInstance().markFollowed(result.product.id)
            mAdapter.notifyDataSetChanged()
        }

        mOrderService.getKeywordLiveData().observe(viewLifecycleOwner) { msg ->
            if (!msg.isNullOrEmpty()) {
                mAdapter.notifyDataSetChanged()
            }
        }

        mProductManageViewModel.messages.observe(viewLifecycleOwner) { event ->
            event?.message?.let { toast(it) }
        }

        // A login change reloads the results, or uploads the image again if no URL is known yet.
        mUserRepository.getLoginState().observe(viewLifecycleOwner) {
            refreshUserState()
        }

        mSearchViewModel.imageErrors.observe(viewLifecycleOwner) { result ->
            if (result.requestId != mRequestId) return@observe
            hideLoading()
            showLimitMessage(result.limit)
        }
    }

    private fun bindSearchData(snapshot: SearchImageListSnapshot?) {
        if (snapshot != null) {
            mAdapter.setItems(snapshot.items)
            setCurrentPage(snapshot.page)
            // Rebuilds the tracker from the snapshot page and the view model's page value, so the
            // next page is checked against the restored position.
            pageTracker.update(snapshot.page, mSearchViewModel.productPageValue)
            // Load-more stays on while items remain: with 20 of 45 it is enabled, with 45 of 45 it
            // is disabled.
            binding?.refreshLayout?.setEnableLoadMore(snapshot.items.size < snapshot.total)

            if (snapshot.items.isEmpty()) {
                binding?.statusLayout?.showEmpty()
            } else {
                binding?.statusLayout?.showContent()
            }
        }
    }

    private fun bindHeaderClicks(binding: AbstractProfileBinding) {
        binding.backButton.setOnClickListener {
            onCloseClick(it)
        }
        binding.iconView.setOnClickListener {
            closeSearch()
        }
    }

    private fun bindAdapterClicks() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val product = mAdapter.getItem(position) ?: return@setOnItemClickListener
            AppNavigator.openProductDetail(activity, product.id)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val product = mAdapter.getItem(position) ?: return@setOnItemChildClickListener
            // Following needs a login; a signed-out user is sent to the login screen instead.
            if (K3Application.getInstance().userManager.isLogin()) {
                mProductManageViewModel.requestProductFollow(product)
            } else {
                AppNavigator.openLogin(activity)
            }
        }
    }

    private fun showLimitMessage(limit: SearchImgLimit?) {
        val message = buildLimitMessage(limit)
        binding?.let { binding ->
            binding.statusLayout.setEmptyMessage(null)
            binding.statusLayout.setClickableEmptyMessage(message)
            binding.statusLayout.setEmptyButtonStatus(false)
            binding.statusLayout.showEmpty()
            binding.refreshLayout.finishLoadMore(true)
            binding.refreshLayout.finishRefresh(true)
        }
    }

    private fun setSortType(type: String) {
        // Tapping the sort that is already selected does not reload.
        if (sortType == type) return
        sortType = type
        binding?.let { updateSortButtons(it) }
        refresh(true)
    }

    private fun updateSortButtons(binding: AbstractProfileBinding) {
        // Each button is styled as selected only when sortType equals its own string, so at most
        // one is highlighted.
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.sort_text_selected)
        val normalColor = ContextCompat.getColor(requireContext(), R.color.sort_text_normal)
        val selectedBg = R.drawable.sort_bg_selected
        val normalBg = R.drawable.sort_bg_normal

        binding.countView.apply {
            setBackgroundResource(if (sortType == "priceDESC") selectedBg else normalBg)
            setTextColor(if (sortType == "priceDESC") selectedColor else normalColor)
        }
        binding.subtitleView.apply {
            setBackgroundResource(if (sortType == "popularityDESC") selectedBg else normalBg)
            setTextColor(if (sortType == "popularityDESC") selectedColor else normalColor)
        }
        binding.nameView.apply {
            setBackgroundResource(if (sortType == "default") selectedBg else normalBg)
            setTextColor(if (sortType == "default") selectedColor else normalColor)
        }
    }

    private fun uploadImageFile() {
        val path = imagePath
        // Without a path there is nothing to search, so the search is closed and the error is
        // reported.
        if (path.isNullOrEmpty()) {
            closeSearch()
            AnalyticsUtils.reportError(activity, "搜索图片路径为空 mImgPath")
            return
        }
        // The footer acts as a progress indicator until hideLoading hides it.
        binding?.footerLayout?.visibility = View.VISIBLE
        // The application context is taken here, on the main thread, so the IO block does not need
        // the fragment.
        val appContext = requireContext().applicationContext
        // Tied to the view lifecycle, so destroying the view cancels compression and its
        // callbacks.
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    compressImage(appContext, path)
                }
            }.onSuccess { localPath ->
                val cachedUrl = mSearchViewModel.getCachedUploadUrl(localPath)
                if (cachedUrl != null) {
                    imageUrl = cachedUrl
                    loadPage(getFirstPageIndex())
                } else if (!mSearchViewModel.isRequestActive()) {
                    // Otherwise an upload starts only when no request is active; its URL comes
                    // back through the uploadedUrl observer.
                    mSearchViewModel.requestUploadSearchImageIfNeeded(localPath)
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                hideLoading()
                // Uses -1 as the code for a local processing failure.
                handleListRequestError(-1, "图片处理失败")
            }
        }
    }

    @Throws(IOException::class)
    private fun compressImage(context: Context, path: String): String {
        // The same cache file name is used each time, so every compression overwrites the previous
        // output.
        val cacheFile = FileUtils.createFile(
            FileUtils.getCacheDirPath(context, "search"),
            "image_camera_temp.png"
        )
        val src = File(path)
        if (!src.exists()) {
            throw IOException("图片文件不存在")
        }
        // Scales within 480 by 800 and writes JPEG at quality 70.
        ImageUtils.saveCompressedImage(
            src,
            480,
            800,
            Bitmap.CompressFormat.JPEG,
            70,
            cacheFile.absolutePath
        )
        // Returns the compressed copy's path, not the source path, and later cache lookups use
        // that path.
        return cacheFile.absolutePath
    }

    private fun buildLimitMessage(limit: SearchImgLimit?): SpannableStringBuilder {
        // Builds the daily-limit text. A null day_limit_num gives empty parentheses, and an empty
        // mini program name falls back to a generic word. Tapping the link span opens the mini
        // program with limit's id and path, which are null when limit is null.
        return LinkTextBuilder()
            .append("您今日的搜索次数已达上限")
            .append("(${limit?.day_limit_num ?: ""}" + ")\n")
            .append("请使用独立的")
            .append(if (limit?.xcx_name.isNullOrEmpty()) "小程序" else (limit?.xcx_name ?: ""))
            .appendLink(
                ContextCompat.getColor(requireContext(), R.color.link_text),
                false
            ) {
                AppUtils.openWeChatMiniProgram(
                    requireContext(),
                    limit?.xcx_id,
                    limit?.xcx_path
                )
            }
            .append("订购使用")
            .build()
    }

    private fun showFollowToast(error: RequestErrorInfo?) {
        // Only errors of type "product_follow" are shown; all other types are ignored here.
        if (error?.type == "product_follow") {
            toast(error.msg)
        }
    }

    private fun handleSearchError(error: SearchRequestError?) {
        if (error == null) return
        // Product errors from older requests are dropped, while upload errors are handled whatever
        // their id.
        if (error.type == "search_image_product" && error.requestId != mRequestId) {
            return
        }
        when (error.type) {
            "search_image_upload", "search_image_product" -> {
                // Restores the request page from the error, or keeps the current one when the
                // error has none.
                setRequestPage(error.page ?: getRequestPage())
                hideLoading()
                handleListRequestError(error.code, error.msg)
            }
        }
    }

    fun closeSearch() {
        val binding = binding
        // With no view there is nothing to animate, so the host is told at once.
        if (binding == null) {
            getHostListener()?.onSearchStateChanged(0, "close")
            return
        }
        binding.hoverView.changeState(ViewState.CLOSE)
        // Let the close animation finish before notifying the host
        binding.root.postDelayed({
            getHostListener()?.onSearchStateChanged(0, "close")
        }, 500)
    }

    /**
     * The back button notifies the host at once, without the close animation.
     */
    private fun onCloseClick(view: View) {
        getHostListener()?.onSearchStateChanged(0, "close")
    }

    private fun hideLoading() {
        val binding = binding ?: return
        binding.footerLayout.visibility = View.GONE
        // A closed hover view is reopened to FILL once loading ends.
        if (binding.hoverView.state == ViewState.CLOSE) {
            binding.hoverView.changeState(ViewState.FILL)
        }
    }

    private fun refreshUserState() {
        mUserInfo = K3Application.getInstance().userManager.currentToken()
        // With a known URL the list is simply reloaded; otherwise the local image goes through
        // compression and upload again.
        if (!imageUrl.isNullOrEmpty()) {
            refresh(true)
            return
        }
        uploadImageFile()
    }

    private fun loadImageBanner() {
        imagePath?.let { path ->
            binding?.let { binding ->
                ImageLoader.loadImage(requireContext(), binding.photoView, path)
                ImageLoader.loadImage(requireContext(), binding.iconView, path)
            }
        }
    }

    /**
     * Only stores the path in the field and the arguments; the next onBindContent reads it back,
     * and this method starts no loading itself.
     */
    fun setImagePathAndReload(path: String?) {
        imagePath = path
        val args = arguments ?: Bundle()
        args.putString("search_image_path", path)
        arguments = args
    }

    /**
     * Close notifications reach the activity only if it implements ProductFilterOptions; otherwise
     * they are skipped.
     */
    private fun getHostListener(): ProductFilterOptions? {
        return activity as? ProductFilterOptions
    }

    override fun onResume() {
        super.onResume()
        // An expired or changed token triggers the same reload as a login change.
        if (!mUserInfo.isValid()) {
            refreshUserState()
        }
    }

    companion object {

    }
}
