package com.qualedex.application.ui.common;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

public class CommonDetailActivity extends BaseActivity {

    private String title;
    private String content;

    @Override
    protected void parseArguments() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // The title is set from the "title" extra before the layout is inflated; a missing extra
        // passes null through.
        showActionBarTitle(title);
        setContentView(R.layout.activity_common_detail);

        TextView textView = findViewById(R.id.tv_content);
        // Null and empty content both fall back to the placeholder text, so a missing "content"
        // extra never reaches Html.fromHtml.
        if (TextUtils.isEmpty(content)) {
            textView.setText("没有内容");
        } else {
            textView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
