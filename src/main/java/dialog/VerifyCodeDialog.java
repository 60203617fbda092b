package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualedex.application.R;

import app.net.UrlSigner;

/**
 * Picture-captcha dialog shown when the server answers 9999 (an SMS code needs a captcha) or 101
 * (a merchant contact needs a verification code). It shows the captcha image from Utils/captcha,
 * takes the typed code and hands it to the listener, which repeats the request with it. A tap on
 * the image loads a new one.
 */
public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

    /** Receives the code typed in the dialog, after the dialog is dismissed. */
    public interface PasswordConfirmListener {
        void onConfirm(String code);
    }

    private final EditText inputView;
    private final ImageView imageView;
    private PasswordConfirmListener listener;

    public VerifyCodeDialog(Context context) {
        super(context, R.style.CommonDialog);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_verify_code);
        inputView = findViewById(R.id.verify_code_input);
        imageView = findViewById(R.id.verify_code_image);
        imageView.setOnClickListener(this);
        findViewById(R.id.verify_code_cancel).setOnClickListener(this);
        findViewById(R.id.verify_code_confirm).setOnClickListener(this);
        loadCaptcha();
    }

    public void setPasswordConfirmListener(PasswordConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The URL carries the time in seconds, so every refresh asks for a new image.
     */
    private void loadCaptcha() {
        String url = UrlSigner.captchaUrl(System.currentTimeMillis() / 1000);
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.verify_code_image) {
            loadCaptcha();
        } else if (id == R.id.verify_code_cancel) {
            dismiss();
        } else if (id == R.id.verify_code_confirm) {
            String code = inputView.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm(code);
            }
        }
    }
}
