/*
 * Shows a titled detail screen whose body comes from the launching intent. The "title" and
 * "content" string extras are read once in initView, and the content is rendered as HTML into the
 * layout's single text view.
 */
package com.qualedex.application.ui.common;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import app.databinding.TitleTextBinding;

public class CommonDetailActivity extends BaseActivity<TitleTextBinding> {

    private String title;
    private String content;

    @Override
    public void initView(TitleTextBinding binding) {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        // The title is set from the "title" extra; a missing extra passes null through.
        setTitle(title);

        TextView textView = binding.titleText;
        // TextUtils.isEmpty is true for both a missing extra (null) and "", so either case shows
        // the fixed placeholder instead of passing null to Html.fromHtml.
        if (TextUtils.isEmpty(content)) {
            textView.setText("没有内容");
        } else {
            textView.setText(Html.fromHtml(content));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_content;
    }
}
