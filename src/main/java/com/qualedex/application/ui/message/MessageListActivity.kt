package com.qualedex.application.ui.message

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RefreshListBinding
import app.message.MessageAdapter
import app.merchant.AppNavigator
import app.viewmodel.MessageListResult
import app.viewmodel.MessageListSnapshot
import app.viewmodel.MessageViewModel
import com.qualedex.application.R
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.base.PageCounter
import com.qualedex.component.widget.recyclerview.SpaceItemDecoration

class MessageListActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.activity_message_list
) : BaseActivity<RefreshListBinding>() {

    override fun getLayoutId(): Int = layoutId

    private var type: Int = AppMessageType.Emergency.type

    private val adapter: MessageAdapter by lazy { MessageAdapter() }
    private val viewModel: MessageViewModel by lazy { createOwnerViewModel(MessageViewModel::class.java) }
    private val pagingState = PageCounter()

    private var currentPage = 1
    private var hasMore = false
    private var loading = false

    override fun initView(binding: RefreshListBinding) {
        type = intent?.getIntExtra("type", AppMessageType.Emergency.type) ?: AppMessageType.Emergency.type
        setupActionBar(true)
        setTitle(if (type == AppMessageType.Emergency.type) "紧急公告" else "系统公告")
        initRecyclerView(binding)
        initRefreshLayout(binding)
        val cachedSnapshot = viewModel.getCachedMessages(type)
        showOverview(cachedSnapshot)
        observeList()
        if (pagingState.neither(cachedSnapshot != null, viewModel.hasPendingRequest(type))) {
            loadPage(1)
        }
    }

    private fun initRecyclerView(binding: RefreshListBinding) {
        adapter.setOnItemClickListener { _, _, position ->
            openMessage(adapter.getItem(position))
        }
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(SpaceItemDecoration(activity, LinearLayoutManager.VERTICAL, 15, 0, true))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                binding.scrollTopButton.visibility = if (firstVisiblePosition < 3) View.GONE else View.VISIBLE
            }
        })
        binding.scrollTopButton.setOnClickListener { binding.recyclerView.scrollToPosition(0) }
    }

    private fun initRefreshLayout(binding: RefreshListBinding) {
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableOverScrollBounce(type == AppMessageType.Emergency.type)
        binding.refreshLayout.setOnRefreshListener { loadPage(1) }
        binding.refreshLayout.setOnLoadMoreListener { loadPage(currentPage + 1) }
        binding.statusLayout.setEmptyMessage("暂无消息")
        binding.statusLayout.setErrorButtonClickListener { loadPage(1) }
    }

    private fun observeList() {
        viewModel.messageListState.observe(this) { result -> applyListResult(result) }
    }

    private fun openMessage(message: AppMessage) {
        if (message.gtype != AppMessageType.Emergency.type) {
            viewModel.updateMessageRead(message.id)
        }
        if (message.gtype != AppMessageType.Emergency.type && !TextUtils.isEmpty(message.url)) {
            AppNavigator.openUrl(activity, message.url ?: "")
        } else {
            AppNavigator.openContentPage(activity, message.title ?: "", message.content ?: "")
        }
    }

    private fun loadPage(page: Int) {
        if (loading || viewModel.hasPendingRequest(type)) {
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            return
        }
        pagingState.reset()
        loading = true
        if (page == 1) {
            binding?.refreshLayout?.setEnableLoadMore(false)
        }
        viewModel.requestMessageList(type, page)
    }

    private fun showOverview(snapshot: MessageListSnapshot?) {
        if (snapshot == null) return
        adapter.setList(snapshot.items)
        currentPage = snapshot.page
        hasMore = snapshot.hasMore
        pagingState.update(snapshot.page, viewModel.findPendingId(type))
        binding?.refreshLayout?.setEnableLoadMore(type == AppMessageType.Emergency.type && hasMore)
        if (snapshot.items.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
    }

    private fun applyListResult(result: MessageListResult?) {
        // Results for another message type or an outdated page are ignored
        if (result == null || result.type != type) return
        if (result.success && !pagingState.advanceTo(result.page)) return
        loading = false
        if (!result.success) {
            binding?.refreshLayout?.setEnableLoadMore(type == AppMessageType.Emergency.type && hasMore)
            if (adapter.data.isEmpty()) {
                binding?.statusLayout?.setErrorMessage(result.errorMessage.takeUnless { it.isNullOrBlank() } ?: "加载失败，请重试")
                binding?.statusLayout?.showError()
            } else {
                toast(result.errorMessage.takeUnless { it.isNullOrBlank() } ?: "加载失败，请重试")
                binding?.statusLayout?.showContent()
            }
            binding?.refreshLayout?.finishLoadMore(false)
            binding?.refreshLayout?.finishRefresh(false)
            return
        }
        currentPage = result.page
        hasMore = result.hasMore
        if (result.page == 1) {
            adapter.setList(result.list)
        } else {
            adapter.addData(result.list)
        }
        binding?.refreshLayout?.setEnableLoadMore(type == AppMessageType.Emergency.type && hasMore)
        if (adapter.data.isEmpty()) {
            binding?.statusLayout?.showEmpty()
        } else {
            binding?.statusLayout?.showContent()
        }
        binding?.refreshLayout?.finishLoadMore(true)
        binding?.refreshLayout?.finishRefresh(true)
    }

    companion object
}
