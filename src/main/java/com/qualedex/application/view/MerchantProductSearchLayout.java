/*
 * Header for searching one merchant's products. It shows the merchant's name and address, passes
 * the typed keyword to an OnSearchListener when the search button is tapped, and displays result
 * text supplied by the caller. Keyboard visibility runs through allowShowSoftInput: showSoftInput
 * schedules the keyboard after a delay, and a later hideSoftInput clears the flag so the pending
 * request is dropped.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;

import app.util.AnalyticsUtils;

import app.util2.ScreenUtils;

public class MerchantProductSearchLayout extends RelativeLayout implements View.OnClickListener {

    private EditText et_keyword;
    private Button btn_search;
    private TextView tv_merchant_name;
    private TextView tv_merchant_phone;
    private TextView tv_merchant_address;
    private TextView tv_search_result;
    private Context mContext;
    private OnSearchListener mOnSearchListener;
    /**
     * Written by both soft-input methods but read only inside the delayed task, so whichever of
     * them was called last before the task runs decides.
     */
    private boolean allowShowSoftInput = true;

    public MerchantProductSearchLayout(Context context) {
        super(context);
        init(context);
    }

    public MerchantProductSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MerchantProductSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.merchant_product_search_layout, this);
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        et_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
        tv_merchant_phone = (TextView) findViewById(R.id.tv_merchant_phone);
        tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);

        tv_search_result = (TextView) findViewById(R.id.tv_search_result);
        // The result line stays empty until setSearchResult is called.
        tv_search_result.setText("");
    }

    public void hideSoftInput() {
        // The flag is cleared before hiding, so a showSoftInput task still waiting out its delay
        // will not reopen the keyboard. Example: showSoftInput followed by hideSoftInput 200 ms
        // later leaves the keyboard closed.
        allowShowSoftInput = false;
        et_keyword.clearFocus();
        InputMethodManager imm = (InputMethodManager) et_keyword.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            if (mOnSearchListener != null) {
                // The text is passed exactly as typed, including an empty string, with no
                // trimming.
                mOnSearchListener.onSearch(et_keyword.getText().toString());
            }
        }
    }

    public void setData(Merchant data) {
        // A null merchant is reported to analytics, and the previously shown texts stay in place.
        if (data == null) {
            AnalyticsUtils.reportError(ScreenUtils.getAppContext(), "商户产品搜索的merchant == null");
            return;
        }
        tv_merchant_name.setText(data.getTitle());
        tv_merchant_address.setText("地址：" + data.getFirstAddress());
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.mOnSearchListener = listener;
    }

    public void setSearchResult(String text) {
        tv_search_result.setText(text);
    }

    public void showSoftInput() {
        allowShowSoftInput = true;

        // After 500 ms the task requests the keyboard only if no later hideSoftInput has cleared
        // the flag and the view is still attached to a window.
        ScreenUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (allowShowSoftInput && isAttachedToWindow()) {
                    ScreenUtils.showSoftKeyboard(et_keyword);
                }
            }
        }, 500);
    }

    public interface OnSearchListener {

        void onSearch(String kw);
    }
}
