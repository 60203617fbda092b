/*
 * Lets the user choose an account type before platform login. The seller option opens
 * LoginPlatformAuthActivity with type 0 and waits for a result, while the supplier option hands
 * off to MerchantHelper. When the auth screen comes back with result code 666, this chooser
 * finishes too.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.qualedex.application.databinding.ActivityLoginPlatformAccountTypeBinding;
import com.qualedex.application.ui.base.BaseBindingActivity;

import app.merchant.MerchantHelper;

public class LoginPlatformAccountTypeActivity extends BaseBindingActivity<ActivityLoginPlatformAccountTypeBinding> {

    @Override
    protected ActivityLoginPlatformAccountTypeBinding createBinding() {
        return ActivityLoginPlatformAccountTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void readIntentExtras() {
        showActionBarTitle("账号类型");
    }

    @Override
    protected void initListeners() {
        binding.sellerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive after the activity context is gone or destroyed.
                if (LoginPlatformAccountTypeActivity.this.getActivityContext() == null
                        || LoginPlatformAccountTypeActivity.this.getActivityContext().isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(getActivityContext(), LoginPlatformAuthActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 16888);
            }
        });
        binding.supplierLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantHelper.INSTANCE.startPlatformAuth(LoginPlatformAccountTypeActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginPlatformAuthActivity sets 666 only from its close icon; leaving it any other way
        // returns a different code, so the chooser stays open.
        if (requestCode == 16888 && resultCode == 666) {
            this.finish();
        }
    }
}
