/*
 * Base binding that holds a ProgressWebView. WebViewContainerBinding supplies it from mapped slot
 * 2, and the final field keeps that reference fixed.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.ui.webview.ProgressWebView;

public abstract class WebViewBinding extends ViewDataBinding {

    @NonNull
    public final ProgressWebView webView;

    protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }
}
