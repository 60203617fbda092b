/*
 * Handles the outcome of a supplier contact request made for a BaseActivity. It shows the
 * activity's loading dialog when the request starts and dismisses it when the request finishes; on
 * success it hands the data to showContactDialog. An error body is read for code, msg and data.
 * Code 101 opens a verification-code dialog whose RetryListener sends the request again with the
 * entered code, code 111 shows a countdown dialog driven by retry_after, and any other code shows
 * msg as a toast.
 */
package com.qualedex.application.ui.base;

import com.qualedex.application.ui.base.legacy.BaseActivity;
import com.qualedex.application.http.base.ApiCallback;

import com.qualedex.application.model.SupplierContactInfo;

import dialog.CountdownDialog;
import dialog.VerifyCodeDialog;

import app.util2.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoCallback extends ApiCallback<SupplierContactInfo> {

    /**
     * Kept so that RetryListener can send the request again for the same seller.
     */
    final String sellerId;
    final BaseActivity activity;

    public ContactInfoCallback(BaseActivity activity, String sellerId) {
        this.activity = activity;
        this.sellerId = sellerId;
    }

    @Override
    public void onSuccess(SupplierContactInfo data) {
        activity.showContactDialog(data);
    }

    @Override
    public void onFailure(int errorCode, String msg) {

    }

    @Override
    public void onFailureResponseBody(int statusCode, String responseBody) {
        super.onFailureResponseBody(statusCode, responseBody);
        // No dialog or toast is built once the host activity is gone or finishing.
        if (activity.getActivity() == null || activity.getActivity().isFinishing()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            String data = jsonObject.optString("data");
            if (code == 101) {
                VerifyCodeDialog retryDialog = new VerifyCodeDialog(activity.getActivity());
                retryDialog.setPasswordConfirmListener(new RetryListener(this));
                retryDialog.show();
            } else if (code == 111) {
                // If data does not parse into contact info, nothing is shown for this code.
                SupplierContactInfo contactInfo = JsonUtils.fromJson(data, SupplierContactInfo.class);
                if (contactInfo != null) {
                    // startCountdown shows the dialog and runs the retry_after countdown.
                    CountdownDialog countdownDialog = new CountdownDialog(activity.getActivity());
                    countdownDialog.setTitleText("提示");
                    countdownDialog.setContentText(msg);
                    countdownDialog.startCountdown(contactInfo.getRetry_after());
                }
            } else {
                activity.showToast(msg);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is only logged, and the user sees no message for it.
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoadingDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }
}
