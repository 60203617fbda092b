/*
 * Shows one guide image whose drawable, position and close-button flag come from the arguments
 * that newInstance packs. initViews relies on showClose having already been read in
 * initBeforeViews, and the close and open buttons both just finish the host activity.
 */
package com.qualedex.application.ui.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.legacy.BaseFragment;

import app.res.AppConfig;

public class GuideImageFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and the readers below; renaming one side alone makes the
     * lookups fall back to the Bundle defaults of 0 or false.
     */
    private static String positionKey = "position";
    private static String resIdKey = "resId";
    private static String showCloseKey = "showClose";
    private int position;
    private boolean showClose;

    public static Fragment newInstance(int position, int resId, boolean showClose) {
        Bundle args = new Bundle();
        args.putInt(positionKey, position);
        args.putInt(resIdKey, resId);
        args.putBoolean(showCloseKey, showClose);
        Fragment fragment = new GuideImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBeforeViews() {
        showClose = getArguments().getBoolean(this.showCloseKey);
        position = getArguments().getInt(this.positionKey);
    }

    @Override
    protected void initViews() {
        final ImageView iv_guide = (ImageView) findViewById(R.id.iv_guide);
        // The drawable id is not kept in a field; it is read from the arguments here, at the
        // moment the views are bound.
        iv_guide.setImageResource(getArguments().getInt(this.resIdKey));
        final Button btnClose = (Button) findViewById(R.id.btn_close);
        final Button btnOpen = (Button) findViewById(R.id.btnOpen);
        if (showClose) {
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // The open button appears only when both showClose and the global AppConfig flag are
            // set; otherwise its visibility is left as the layout defines it.
            if (AppConfig.showGuideOpenButton) {
                btnOpen.setVisibility(View.VISIBLE);
                btnOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        } else {
            // Only the close button is hidden here; the open button keeps whatever visibility the
            // layout gives it.
            btnClose.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

}
