/*
 * Presents a prompt that cannot be dismissed by back or outside taps, titled with the new version
 * and showing the release notes, and reports the user's choice through OnUpdateListener.
 * newInstance packs version, remark and force flag into the arguments, onCreate copies them into
 * fields, and onCreateView builds the view from those fields. Confirming first requires permission
 * to write external storage; if it is missing, the dialog stays open and a permission request is
 * issued instead.
 */
package com.qualedex.application.ui.update;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qualedex.application.R;

import ui.topsnackbar.PermissionUtils;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnUpdateListener listener;
    private String version;
    private String downloadUrl;
    private String remark;
    private boolean force;

    public static UpdateDialogFragment newInstance(String version, String remark, boolean forceUpdate) {
        UpdateDialogFragment f = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString("version", version);
        args.putString("update_remark", remark);
        args.putBoolean("update_force", forceUpdate);
        f.setArguments(args);
        return f;
    }

    /**
     * The listener is a plain field, not an argument, so it must be set after newInstance and is
     * not restored when the fragment is recreated; both callbacks skip it when it is null.
     */
    public void setListener(OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_negative:
                // The dialog is dismissed before the listener runs, so onCancel and onConfirm see
                // it already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.btn_dialog_positive:
                if (PermissionUtils.hasPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Without the permission, onConfirm is not called and the dialog stays open,
                    // so the user has to tap confirm again once access is granted; 20001
                    // identifies this request's result.
                    PermissionUtils.requestPermissions(getActivity(), permissions, 20001);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        version = getArguments().getString("version");
        downloadUrl = getArguments().getString("update_download");
        remark = getArguments().getString("update_remark");
        force = getArguments().getBoolean("update_force");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with setCancelable(false) this leaves the two buttons as the only way to close
        // the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);// 设置外部点击不可取消
        View view = inflater.inflate(R.layout.dialog_update, container);

        TextView tv_dialog_title = view.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_message = view.findViewById(R.id.tv_dialog_message);
        Button btn_dialog_negative = view.findViewById(R.id.btn_dialog_negative);
        View dialog_line = view.findViewById(R.id.dialog_line);
        Button btn_dialog_positive = view.findViewById(R.id.btn_dialog_positive);

        // In forced mode the cancel button and its divider disappear and confirm gets a
        // single-button background, so updating is the only choice offered.
        if (force) {
            dialog_line.setVisibility(View.GONE);
            btn_dialog_negative.setVisibility(View.GONE);
            btn_dialog_positive.setBackgroundResource(R.drawable.dialog_btn_single_bg);
        }

        tv_dialog_title.setText("已有新版本：" + version);
        tv_dialog_message.setText(remark);

        // The negative button's listener is set even when forced mode has hidden it.
        view.findViewById(R.id.btn_dialog_negative).setOnClickListener(this);
        view.findViewById(R.id.btn_dialog_positive).setOnClickListener(this);
        return view;
    }

    public interface OnUpdateListener {

        void onConfirm();

        void onCancel();

    }
}
