/*
 * Lets the user type a merchant search keyword, shows server suggestions while typing, and keeps a
 * stored history of chosen keywords. Suggestion requests are throttled to one per second: a
 * keystroke more than a second after the last request queries at once, and otherwise a Runnable
 * posted on the action bar queries the latest text when the second ends. Every way of choosing a
 * keyword goes through openMerchantSearch: the confirm button, a history tag, a hot or popular
 * tag, or a suggestion row. That method opens the result screen, saves the keyword to preferences
 * and clears the input. History is reloaded from preferences on each resume and cleared by the
 * delete button.
 */
package com.qualedex.application.ui.search;

import com.qualedex.application.http.base.ApiCallback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.http.task.SearchTask.SearchSuggestTask;

import com.qualedex.application.R;
import com.qualedex.application.model.Suggest;
import com.qualedex.application.ui.adapter.SearchSuggestAdapter;
import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.ui.merchant.MerchantSearchActivity;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.application.view.KeywordTagGridView;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import app.util2.JsonUtils;
import app.util2.AppPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.merchant.AppNavigator;

/**
 * APP Search Activity
 */
public class SearchMerchantActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keyword from the launching intent's "p_keyword" extra, used only for the automatic search in
     * initData; the listeners' local keyword variables shadow it.
     */
    private String keyword;

    private ActionBarEditTextLayout actionBar2;
    private LinearLayout searchTagsLayout;
    private ImageView deleteButton;

    private LinearLayout historyLayout;
    private TagCloudFullView historyTagView;
    /**
     * Null until a non-empty stored history is loaded or a first keyword is saved; the history tag
     * listener indexes it by tag position.
     */
    private List<String> historyKeywords;

    private RecyclerView suggestRecyclerView;
    private LinearLayout hotKeywordLayout;
    private KeywordTagGridView hotKeywordView;
    private LinearLayout popularityLayout;
    private KeywordTagGridView popularityView;
    private SearchSuggestAdapter suggestAdapter;
    /**
     * Time in ms of the last suggestion request; it starts at 0, so the first keystroke always
     * queries immediately.
     */
    private long lastSearchTime;
    /**
     * Updates the suggestions for the text typed within the second after a request, once that
     * second has passed.
     */
    private final Runnable trailingSuggestions = new Runnable() {
        @Override
        public void run() {
            lastSearchTime = System.currentTimeMillis();
            // Reads the field when the Runnable fires rather than when it was posted, so the
            // request covers everything typed during the wait.
            updateSuggestions(actionBar2.getEditText());
        }
    };

    @Override
    protected void initBeforeViews() {
        keyword = getIntent().getStringExtra("p_keyword");
    }

    @Override
    protected void initData() {
        // Both sections start hidden, and nothing in this class makes them visible again.
        hotKeywordLayout.setVisibility(View.GONE);
        popularityLayout.setVisibility(View.GONE);
        // auto search
        if (!TextUtils.isEmpty(keyword)) {
            AppNavigator.openSearchResult(getActivity(), keyword);
        }
    }

    @Override
    protected void initViews() {
        actionBar2 = new ActionBarEditTextLayout(this);
        actionBar2.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An empty field shows a toast instead of searching, so this button never records an empty
        // keyword.
        actionBar2.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = actionBar2.getEditText();
                if (!TextUtils.isEmpty(keyword)) {
                    openMerchantSearch(keyword);
                } else {
                    showToast("请输入搜索关键字");
                }
            }
        });
        actionBar2.setKeywordChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                long now = System.currentTimeMillis();
                // Keystrokes less than a second after the previous request wait until that second
                // has passed, and then the final text is queried.
                actionBar2.removeCallbacks(trailingSuggestions);
                // Example: a request at t=10000 and a keystroke at t=10400 give a gap of 400, so
                // the Runnable is posted for 600 ms and fires at t=11000. A keystroke at t=11200
                // gives 1200 > 1000 and queries at once. Removing callbacks first keeps at most
                // one deferred request pending.
                if (now - lastSearchTime > 1000) {
                    lastSearchTime = now;
                    updateSuggestions(s.toString());
                } else {
                    actionBar2.postDelayed(trailingSuggestions, 1000 - (now - lastSearchTime));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActionBarCustomView(actionBar2);

        setContentView(R.layout.activity_search_keywords);

        // search suggests tag
        searchTagsLayout = findViewById(R.id.layout_search_tags);

        // search delete history
        deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        // search history tag
        historyLayout = findViewById(R.id.layout_history);
        historyTagView = findViewById(R.id.rv_history);
        historyTagView.setOnTagClickListener(new TagCloudFullView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The position indexes historyKeywords, which is the list handed to the tag view
                // in loadHistory.
                String keyword = (String) historyKeywords.get(position);
                openMerchantSearch(keyword);
            }
        });

        // hot keyword tag layout
        hotKeywordLayout = findViewById(R.id.layout_hot_keyword);
        hotKeywordView = findViewById(R.id.tg_hot_keyword);
        hotKeywordView.setOnTagClickListener(new KeywordTagGridView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String keyword) {
                openMerchantSearch(keyword);
            }
        });

        // search popularity tag layout
        popularityLayout = findViewById(R.id.layout_popularity);
        popularityView = findViewById(R.id.tg_popularity);
        popularityView.setOnTagClickListener(new KeywordTagGridView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String keyword) {
                openMerchantSearch(keyword);
            }
        });

        // search suggests
        suggestAdapter = new SearchSuggestAdapter(this);
        suggestAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A tapped suggestion row searches by its Suggest name.
                String keyword = suggestAdapter.getItem(position).getName();
                openMerchantSearch(keyword);
            }
        });

        suggestRecyclerView = findViewById(R.id.recyclerView);
        suggestRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        suggestRecyclerView.setAdapter(suggestAdapter);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // Only the delete button registers this listener, so any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_delete:
                clearHistory();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending deferred request so updateSuggestions cannot run after the activity
        // is destroyed.
        actionBar2.removeCallbacks(trailingSuggestions);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows keywords saved by openMerchantSearch when the user
        // returns from the result screen.
        loadHistory();
    }

    /**
     * clear history
     */
    private void clearHistory() {
        // Clears the in-memory list as well as the stored key, so the next save starts from an
        // empty history rather than re-persisting old entries.
        if (historyKeywords != null) {
            historyKeywords.clear();
        }
        AppPreferences.remove("history_merchant_keyword");
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * search suggests
     */
    private void updateSuggestions(String keyword) {
        // Empty text drops old suggestions and shows the tag sections again without calling the
        // server.
        if (TextUtils.isEmpty(keyword)) {
            suggestAdapter.getList().clear();
            suggestAdapter.notifyDataSetChanged();
            searchTagsLayout.setVisibility(View.VISIBLE);
            suggestRecyclerView.setVisibility(View.GONE);
            return;
        }
        // Switches to the suggestion list before the response arrives; onSuccess replaces the
        // adapter list wholesale, and a failure leaves the previous rows in place.
        searchTagsLayout.setVisibility(View.GONE);
        suggestRecyclerView.setVisibility(View.VISIBLE);

        SearchSuggestTask request = new SearchSuggestTask(keyword);
        request.setCallback(new ApiCallback<List<Suggest>>() {
            @Override
            public void onSuccess(List<Suggest> list) {
                suggestAdapter.setList(list);
                suggestAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
        request.execute(this);
    }

    private void loadHistory() {
        // history
        String json = AppPreferences.getString("history_merchant_keyword");
        // With no stored JSON, historyKeywords keeps its current value instead of being reset.
        if (!TextUtils.isEmpty(json)) {
            historyKeywords = JsonUtils.jsonToList(json, String.class);
        }
        if (historyKeywords != null && historyKeywords.size() > 0) {
            historyTagView.setSearchHistoryTagList(historyKeywords);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void openMerchantSearch(String keyword) {
        Intent intent = new Intent(SearchMerchantActivity.this, MerchantSearchActivity.class);
        // The extra key here is "keyword", not the "p_keyword" extra this activity reads.
        intent.putExtra("keyword", keyword);
        startActivity(intent);
        // add search history
        saveHistoryKeyword(keyword);
        // clear edittext
        actionBar2.setEditText("");
    }

    private void saveHistoryKeyword(String keyword) {
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        // Duplicates are removed by passing the list through a HashSet, which does not keep
        // insertion order. The resulting order follows the set's iteration, so adding "a" to
        // ["a","b"] yields a two-element list in hash order.
        historyKeywords.add(keyword);
        Set<String> set = new HashSet<>(historyKeywords);
        historyKeywords.clear();
        historyKeywords.addAll(set);

        // Starting from at most 20 entries, one add plus one removal keeps the list at 20 or
        // fewer; the entry dropped is whichever the set placed first.
        if (historyKeywords.size() > 20) {
            historyKeywords.remove(0);
        }
        // Persists the whole list as JSON under the same key that loadHistory reads and
        // clearHistory removes.
        AppPreferences.putString("history_merchant_keyword", JsonUtils.toJson(historyKeywords));
    }
}
