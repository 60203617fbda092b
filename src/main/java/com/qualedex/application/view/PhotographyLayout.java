/*
 * Shows the phone number, QQ id and address of a Photography entry and forwards taps on its two
 * contact buttons to an OnItemClickListener. The buttons get their click handler only in setData,
 * so taps before the first setData do nothing. The listener can be set before or after setData,
 * because it is read at click time.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualedex.application.R;
import com.qualedex.application.model.Photography;

public class PhotographyLayout extends FrameLayout implements View.OnClickListener {

    private TextView tv_phone;
    private TextView tv_qq;
    private TextView tvAddress;
    /**
     * May be null; onClick checks it before each callback.
     */
    private PhotographyLayout.OnItemClickListener mOnItemClickListener;


    public PhotographyLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PhotographyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotographyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.photography_layout, this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tvAddress = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id; this handler is registered only on the two contact buttons in
        // setData.
        if (id == R.id.btn_contact_qq) {
            // QQ
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onContactQQ();
            }
        } else if (id == R.id.btn_contact_phone) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onContactPhone();
            }
        }
    }

    public void setData(Photography data) {
        tv_phone.setText(data.getPhone());
        tv_qq.setText(data.getQq());
        tvAddress.setText(data.getAddress());

        // setOnClickListener replaces any earlier listener, so calling setData repeatedly does not
        // stack handlers.
        findViewById(R.id.btn_contact_phone).setOnClickListener(this);
        findViewById(R.id.btn_contact_qq).setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onContactQQ();

        void onContactPhone();
    }
}
