/*
 * Shows an HTML text block that can arrive before or after the view exists. setContent keeps the
 * text while contentView is null, and initViews renders any kept non-empty text. Once the view
 * exists, setContent renders straight into it.
 */
package com.qualedex.application.ui.renlano;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.legacy.BaseFragment;

public class RenlanoProcessFragment extends BaseFragment {

    private TextView contentView;
    private String content;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        contentView = findView(R.id.tv_content);

        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_renlano_process;
    }

    /**
     * Before initViews, the text is only stored. After it, the text is shown at once and the
     * stored field is not updated.
     */
    public void setContent(String content) {
        if (contentView == null) {
            this.content = content;
        } else {
            contentView.setText(Html.fromHtml(content));
        }
    }
}
