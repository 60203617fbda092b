/*
 * Base binding for a web page screen that exposes an ActionBarWebLayout, an overlay View, a
 * ProgressBar, a SwipeRefreshLayout and a WebView as public final fields. The constructor copies
 * each argument into the matching field after passing data, root and local field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qualedex.application.view.ActionBarWebLayout;

public abstract class WebPageBinding extends ViewDataBinding {

    public final ActionBarWebLayout webLayout;
    public final View overlayView;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final WebView webView;

    protected WebPageBinding(Object data, View root, int localFieldCount, ActionBarWebLayout webLayout, View overlayView, ProgressBar progressBar, SwipeRefreshLayout refreshLayout, WebView webView) {
        super(data, root, localFieldCount);
        this.webLayout = webLayout;
        this.overlayView = overlayView;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }
}
