package com.qualedex.application.ui.search

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.KeywordSearchBinding
import app.merchant.AppNavigator
import app.util2.AppPreferences
import app.util2.JsonUtils
import app.viewmodel.SearchRequestError
import app.viewmodel.SearchSuggestResult
import app.viewmodel.SearchViewModel
import com.qualedex.application.R
import com.qualedex.application.model.Suggest
import com.qualedex.application.ui.base.BaseActivity
import com.qualedex.application.ui.merchant.MerchantSearchActivity

/**
 * 搜索：搜索历史、热门关键字，输入时给出联想词；确定后打开结果页
 * (商品 → SearchMultResultActivity，商家 → MerchantSearchActivity)。
 *
 * Extras: "s_keyword" (search at once when not empty), "s_type" (1 product, 2 merchant).
 */
class SearchActivity(
    private val layoutId: Int = R.layout.activity_search
) : BaseActivity<KeywordSearchBinding>() {

    companion object {
        const val TYPE_PRODUCT = 1
        const val TYPE_MERCHANT = 2
        private const val MAX_HISTORY = 20
    }

    private val viewModel by lazy { createOwnerViewModel(SearchViewModel::class.java) }
    private val suggestAdapter = SuggestAdapter { keyword -> openSearch(keyword) }
    private var searchType = TYPE_PRODUCT
    private var historyKeywords: MutableList<String> = mutableListOf()

    override fun getLayoutId(): Int = layoutId

    private fun historyKey(): String =
        if (searchType == TYPE_MERCHANT) "history_merchant_keyword" else "history_keyword"

    override fun initView(binding: KeywordSearchBinding) {
        searchType = intent.getIntExtra("s_type", TYPE_PRODUCT)
        val keyword = intent.getStringExtra("s_keyword")

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.editText.hint = if (searchType == TYPE_MERCHANT) "搜索商家" else "搜索商品"
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSuggestions(s?.toString().orEmpty().trim())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.editText.setOnEditorActionListener { _: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                onSearchClicked()
                true
            } else {
                false
            }
        }
        binding.button.setOnClickListener { onSearchClicked() }

        // history
        binding.imageView.setOnClickListener { clearHistory() }
        binding.tagCloudFullView.setOnTagClickListener { position ->
            historyKeywords.getOrNull(position)?.let { openSearch(it) }
        }

        // hot keywords; the second list has no data source here and stays hidden
        binding.linearLayout1.visibility = View.GONE
        binding.linearLayout2.visibility = View.GONE
        binding.keywordTagGridView.setOnTagClickListener { _, item -> openSearch(item) }

        // suggestions
        binding.recyclerView2.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView2.adapter = suggestAdapter
        binding.recyclerView2.visibility = View.GONE

        observeViewModel()
        viewModel.requestSearchKeyword()

        if (!keyword.isNullOrEmpty()) {
            openSearch(keyword)
        }
    }

    private fun observeViewModel() {
        viewModel.suggestions.observe(this) { keywords -> showHotKeywords(keywords) }
        viewModel.suggestResult.observe(this) { result -> showSuggestions(result) }
        viewModel.searchEvents.observe(this) { error -> onSearchError(error) }
        viewModel.messages.observe(this) { message ->
            message?.text?.takeIf { it.isNotEmpty() }?.let { toast(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so keywords saved by the result screens show up on return.
        loadHistory()
    }

    private fun showHotKeywords(keywords: List<String>?) {
        val binding = binding ?: return
        if (keywords.isNullOrEmpty()) {
            binding.linearLayout2.visibility = View.GONE
            return
        }
        binding.keywordTagGridView.setTagList(keywords)
        binding.linearLayout2.visibility = View.VISIBLE
    }

    private fun showSuggestions(result: SearchSuggestResult?) {
        // A result for text the user has since changed is dropped.
        if (result == null || !viewModel.isCurrentSuggest(result)) return
        suggestAdapter.submit(result.items)
    }

    private fun onSearchError(error: SearchRequestError?) {
        if (error == null) return
        if (error.type == "search_keyword") {
            binding?.linearLayout2?.visibility = View.GONE
        }
    }

    private fun updateSuggestions(keyword: String) {
        val binding = binding ?: return
        // An empty query hides the suggestion list and shows the tag layout again, without calling
        // the server.
        if (keyword.isEmpty()) {
            viewModel.setKeyword("")
            suggestAdapter.submit(emptyList())
            binding.linearLayout3.visibility = View.VISIBLE
            binding.recyclerView2.visibility = View.GONE
            return
        }
        binding.linearLayout3.visibility = View.GONE
        binding.recyclerView2.visibility = View.VISIBLE
        viewModel.requestSearchSuggest(keyword)
    }

    private fun onSearchClicked() {
        val keyword = binding?.editText?.text?.toString()?.trim().orEmpty()
        if (keyword.isEmpty()) {
            toast("请输入搜索关键字")
            return
        }
        openSearch(keyword)
    }

    private fun openSearch(keyword: String) {
        if (searchType == TYPE_MERCHANT) {
            val intent = Intent(this, MerchantSearchActivity::class.java)
            intent.putExtra("keyword", keyword)
            startActivity(intent)
        } else {
            AppNavigator.openSearchResult(this, keyword)
        }
        saveHistoryKeyword(keyword)
        binding?.editText?.setText("")
    }

    private fun loadHistory() {
        val binding = binding ?: return
        historyKeywords = storedHistory()
        if (historyKeywords.isNotEmpty()) {
            binding.tagCloudFullView.setSearchHistoryTagList(historyKeywords)
            binding.constraintLayout.visibility = View.VISIBLE
            binding.tagCloudFullView.visibility = View.VISIBLE
        } else {
            binding.constraintLayout.visibility = View.GONE
            binding.tagCloudFullView.visibility = View.GONE
        }
    }

    private fun saveHistoryKeyword(keyword: String) {
        historyKeywords = storedHistory()
        // Newest first, no duplicates, at most MAX_HISTORY entries.
        historyKeywords.remove(keyword)
        historyKeywords.add(0, keyword)
        while (historyKeywords.size > MAX_HISTORY) {
            historyKeywords.removeAt(historyKeywords.size - 1)
        }
        AppPreferences.putString(historyKey(), JsonUtils.toJson(historyKeywords))
    }

    private fun storedHistory(): MutableList<String> {
        val json = AppPreferences.getString(historyKey())
        return if (json.isEmpty()) mutableListOf() else JsonUtils.jsonToList(json, String::class.java)
    }

    private fun clearHistory() {
        historyKeywords.clear()
        AppPreferences.remove(historyKey())
        binding?.constraintLayout?.visibility = View.GONE
        binding?.tagCloudFullView?.visibility = View.GONE
    }

    /**
     * Suggestion rows: one line of text each; a tap searches that word.
     */
    private class SuggestAdapter(
        private val onClick: (String) -> Unit
    ) : RecyclerView.Adapter<SuggestAdapter.Holder>() {
        private val items = mutableListOf<Suggest>()

        class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        fun submit(list: List<Suggest>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val name = items[position].name
            holder.textView.text = name
            holder.textView.setOnClickListener { onClick(name) }
        }

        override fun getItemCount(): Int = items.size
    }
}
