package com.evrafen.basic.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.qualedex.application.R;

import dialog.DialogHelper;
import dialog.MessageDialog;

import message.MessageReceiver;

import permission.PermissionCallback;
import permission.PermissionRationale;
import host.PermissionRequester;

import ui.topsnackbar.ColorUtils;
import ui.topsnackbar.LoadingDialog;
import ui.topsnackbar.LoadingPopWindowHelper;
import ui.topsnackbar.PermissionUtils;
import ui.topsnackbar.StatusBarUtils;
import ui.topsnackbar.TopSnackBar;

import java.util.IdentityHashMap;
import java.util.Map;

import app.util2.ScreenUtils;

/**
 * Subclasses tune behavior by overriding hooks such as orientationPortrait, shouldUseEdgeToEdge,
 * registerMessageEvent, onHomeBack, onMessage, onPermissionGranted and onPermissionDenied; the
 * defaults here keep edge-to-edge on, portrait assumed and message registration off.
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionRequester, MessageReceiver {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; dismissLoadingDialog, closePopWindow and showLoadingDialogInternal
     * queue their work here, so that work runs after the current message rather than at once.
     */
    protected Handler baseHandler = new Handler();
    /**
     * Created lazily by initLoadingPopWindow and set back to null by closePopWindow, so the next
     * show builds a fresh popup.
     */
    private LoadingPopWindowHelper.ContentPopupWindow mProgressPopWindow = null;
    /**
     * One shared loading dialog: created on the first show and nulled on dismiss, so the cancel
     * options and listener of the call that created it stay in force until it is dismissed.
     */
    protected LoadingDialog circularProgressDialog;
    /**
     * Assigned in onCreate, so it is null before super.onCreate of this class has run.
     */
    protected Context context;
    /**
     * True from onPause until the next onResume; read through isPaused.
     */
    protected boolean mIsPaused = false;
    /**
     * Set by setupActionBar; only when true does onOptionsItemSelected act on the home item.
     */
    private boolean homeAsBack = false;
    /**
     * When true, setTitle and getActionTitle use titleView instead of the action bar's own title.
     */
    private boolean centerTitle = false;
    /**
     * The toolbar_title view found by setupActionBar; it is removed and nulled when the title is
     * not centered, which is why every use checks for null.
     */
    private TextView titleView;
    /**
     * Compared with getClass().getName(), so only a view of exactly this class matches; a subclass
     * of it does not.
     */
    private static final String MATERIAL_APP_BAR_CLASS_NAME = "com.google.android.material.appbar.AppBarLayout";

    /**
     * Holds at most one action; a new request made before the previous result arrives replaces it,
     * and it is cleared on every result for request code 1.
     */
    private Runnable pendingPermissionGrantedAction;
    private Dialog permissionTipsDialog;
    /**
     * Keyed by object identity, one listener per lifecycle owner; adding again for the same owner
     * replaces its listener, and the entry is removed when the owner is destroyed.
     */
    private final Map<LifecycleOwner, PermissionResultListener> permissionResultListeners = new IdentityHashMap<>();

    /**
     * enableEdgeToEdge gates setupEdgeToEdge in onCreate and the toolbar path in setupActionBar;
     * the four apply flags pick which safe-drawing edges handleWindowInsets pads and consumes, by
     * default only the top.
     */
    private boolean enableEdgeToEdge = true;
    private boolean applyTopInsets = true;
    private boolean applyBottomInsets = false;
    private boolean applyLeftInsets = false;
    private boolean applyRightInsets = false;

    /**
     * 标记 toolbar 是否已通过 setupActionBar() 设置。
     * 设置后由 toolbar 处理顶部 inset，避免根布局与 Toolbar 重复计算内边距。
     */
    private boolean hasToolbarSetup = false;

    @Override
    protected void onPause() {
        ScreenUtils.onActivityPause(this);
        super.onPause();
        mIsPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * The dismissals are posted, so they run after destroy returns; registerMessageEvent is asked
     * again here, so it has to give the same answer as in onCreate for register and unregister to
     * pair up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        dismissPermissionTipsDialog();
        if (registerMessageEvent()) {
            AppGlobals.getConfig().unregister(this);
        }
    }

    /**
     * Return true to consume the home press yourself; the default false lets onOptionsItemSelected
     * finish the activity, playing any exit transition.
     */
    protected boolean onHomeBack() {
        return false;
    }

    /**
     * The super result is returned even after the home item is handled, so handling here does not
     * by itself report the item as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (homeAsBack) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (!onHomeBack()) {
                        ActivityCompat.finishAfterTransition(this);
                    }
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * resId is a color resource; nothing happens unless setupActionBar kept a centered title view.
     */
    public void setTitleTextColor(int resId) {
        if (titleView != null) {
            titleView.setTextColor(ContextCompat.getColor(this, resId));
        }
    }

    public CharSequence getActionTitle() {
        // Reads the title from the same place setTitle writes it, so with a centered title this
        // can differ from getTitle.
        return centerTitle && titleView != null ? titleView.getText() : getTitle();
    }

    @Override
    public void setTitle(CharSequence title) {
        // A centered title is written only to titleView, and an empty or null title hides that
        // view; the activity's own title is left unchanged.
        if (centerTitle && titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return;
        }
        super.setTitle(title);
    }

    /**
     * 设置状态栏是否透明
     *
     * @param translucent 是否透明
     */
    protected void shadowTranslucent(final boolean translucent) {
        StatusBarUtils.setTranslucentStatusBar(this, translucent);
    }

    protected void initStatusBar(View toolbarRoot) {
        ContextCompat.getColor(this, R.color.color_toolbar);
    }

    protected boolean isEdgeToEdgeSupported() {
        return true;
    }

    protected boolean isFullEdgeToEdgeSupported() {
        return true;
    }

    /**
     * Compares the simple class name, so only the exact listed classes get false, and a subclass
     * of one of them still gets true.
     */
    protected boolean shouldUseEdgeToEdge() {
        String className = getClass().getSimpleName();
        String[] excluded = {
                "LaunchActivity", "PrivacyActivity", "SportActivity",
                "CameraActivity", "PhotoViewerActivity", "GuideActivity",
                "QRCodeScanActivity", "ReArWebActivity"
        };
        for (String name : excluded) {
            if (className.equals(name)) return false;
        }
        if (className.contains("Web") || className.contains("Bridge") || className.contains("JS")) {
            return true;
        }
        return true;
    }

    protected boolean isNightMode() {
        // Masks the night bits out of uiMode, so only an explicit night-yes configuration counts;
        // night-undefined reads as day.
        int uiModeNight = getResources().getConfiguration().uiMode
                & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
        return uiModeNight == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Taken from the combined safe-drawing insets, so a display cutout taller than the status bar
     * raises this value; it is 0 while the content view has no root insets yet.
     */
    protected int getStatusBarHeight() {
        return getSystemBarsInsets().top;
    }

    /**
     * The bottom safe-drawing edge, which counts navigation bars and cutouts but not the keyboard.
     */
    protected int getNavigationBarHeight() {
        return getSystemBarsInsets().bottom;
    }

    /**
     * 获取系统栏（状态栏/导航栏）的 Insets
     */
    protected Insets getSystemBarsInsets() {
        // getRootWindowInsets returns null until the view is attached, so early calls fall back to
        // Insets.NONE.
        View content = findViewById(android.R.id.content);
        if (content != null) {
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(content);
            if (windowInsets != null) {
                return getSafeDrawingInsets(windowInsets);
            }
        }
        return Insets.NONE;
    }

    /**
     * On API 30 and above the window simply stops fitting system windows; below it, layout flags
     * let content extend under both bars and only that branch sets the status bar transparent
     * here. Both paths then install the content inset listener, and any exception drops to
     * fallbackToSafeMode.
     */
    private void setupEdgeToEdge() {
        try {
            Window window = getWindow();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false);
                applyTransparentNavigationBar();
            } else {
                // API 30 以下：通过 systemUiVisibility 让内容延伸到系统栏下方
                int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(uiFlags);
                window.setStatusBarColor(Color.TRANSPARENT);
                applyTransparentNavigationBar();
            }
            applyWindowInsets();
        } catch (Exception e) {
            fallbackToSafeMode();
        }
    }

    /**
     * Divider color exists from API 28 and contrast enforcement from API 29, hence the version
     * checks; turning contrast off keeps the system from drawing a scrim behind a transparent
     * navigation bar.
     */
    private void applyTransparentNavigationBar() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        final int sdkVersion = Build.VERSION.SDK_INT;
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (sdkVersion >= Build.VERSION_CODES.P) {
            window.setNavigationBarDividerColor(Color.TRANSPARENT);
        }
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }

    /**
     * Installs the content view's inset listener; a view holds a single such listener, so a later
     * applyWindowInsetsToLayoutRoot replaces this one.
     */
    private void applyWindowInsets() {
        View content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setBackgroundColor(Color.TRANSPARENT);
        // The target is the content's first child, normally the inflated layout root; content
        // padding is zeroed first so only the target carries inset padding, and handleWindowInsets
        // then re-adds the keyboard padding to content from its stored base.
        ViewCompat.setOnApplyWindowInsetsListener(content, (root, insets) -> {
            View insetTarget = resolveWindowInsetsTarget(root);
            if (insetTarget != root) {
                root.setPadding(0, 0, 0, 0);
            }
            return handleWindowInsets(insetTarget, insets);
        });
    }

    /**
     * Works in three steps: the keyboard height goes on the content view, then any view marked
     * fitsSystemWindows takes the insets and stops dispatch, otherwise the target is padded by the
     * enabled edges. Example: keyboard 900, navigation bar 48 and applyBottomInsets on gives
     * content 852 and the root 48, 900 in all; with the keyboard hidden 0 - 48 is clamped to 0.
     */
    protected WindowInsetsCompat handleWindowInsets(@NonNull View root, @NonNull WindowInsetsCompat insets) {
        Insets systemBars = getSafeDrawingInsets(insets);
        final int imeBottomInset = Math.max(
                0,
                resolveImeBottomInset(insets) - (applyBottomInsets ? systemBars.bottom : 0));
        applyImeBottomInset(imeBottomInset);
        // The toolbar counts only after setupActionBar ran; a visible one keeps the top inset so
        // its own listener can pad it.
        Toolbar toolbar = hasToolbarSetup ? (Toolbar) findViewById(R.id.toolbar) : null;
        boolean hasManagedToolbar = toolbar != null && toolbar.getVisibility() == View.VISIBLE;
        // Returning CONSUMED ends dispatch, so no descendant listener, such as a toolbar, spacer
        // or bottom view, receives insets after a fitsSystemWindows view is found.
        if (applyXmlFitsSystemWindows(root, systemBars)) {
            return WindowInsetsCompat.CONSUMED;
        }

        int left = applyLeftInsets ? systemBars.left : 0;
        int top = (applyTopInsets && !hasManagedToolbar) ? systemBars.top : 0;
        int right = applyRightInsets ? systemBars.right : 0;
        int bottom = applyBottomInsets ? systemBars.bottom : 0;
        applyInsetPadding(root, left, top, right, bottom);
        // The returned insets are what content's children receive, so each edge padded here is
        // zeroed for them and no child listener pads it twice.
        return consumeSafeDrawingInsets(insets, applyLeftInsets, applyTopInsets && !hasManagedToolbar,
                applyRightInsets, applyBottomInsets);
    }

    /**
     * Searches depth-first for views marked fitsSystemWindows, skipping GONE subtrees; once a view
     * matches, its descendants are not searched, but every sibling is, so several marked siblings
     * each get padded. Returns true when at least one was handled.
     */
    private boolean applyXmlFitsSystemWindows(@Nullable View root, @NonNull Insets systemBars) {
        if (root == null || root.getVisibility() == View.GONE) {
            return false;
        }
        if (root.getFitsSystemWindows()) {
            int left = applyLeftInsets ? systemBars.left : 0;
            // Unlike handleWindowInsets, this top value ignores the toolbar, because the branches
            // below move it onto the app bar or toolbar instead of the root.
            int top = applyTopInsets ? systemBars.top : 0;
            int right = applyRightInsets ? systemBars.right : 0;
            int bottom = applyBottomInsets ? systemBars.bottom : 0;
            View appBarLayout = findFirstViewByClassName(root, MATERIAL_APP_BAR_CLASS_NAME);
            // An app bar inside the marked view takes the top inset and the marked view the
            // remaining edges; those are applied only when non-zero, so a root with nothing to add
            // keeps its padding and gets no stored base.
            if (appBarLayout != null && appBarLayout != root) {
                if (left != 0 || right != 0 || bottom != 0) {
                    applyInsetPadding(root, left, 0, right, bottom);
                }
                applyInsetPadding(appBarLayout, 0, top, 0, 0);
                return true;
            }
            Toolbar toolbar = hasToolbarSetup ? (Toolbar) findViewById(R.id.toolbar) : null;
            // The toolbar must be a strict descendant of the marked view, otherwise the marked
            // view itself takes all edges below.
            if (toolbar != null
                    && toolbar.getVisibility() == View.VISIBLE
                    && isDescendantOf(toolbar, root)) {
                if (left != 0 || right != 0 || bottom != 0) {
                    applyInsetPadding(root, left, 0, right, bottom);
                }
                applyInsetPadding(toolbar, 0, top, 0, 0);
                return true;
            }
            applyInsetPadding(root, left, top, right, bottom);
            return true;
        }
        if (!(root instanceof ViewGroup)) {
            return false;
        }
        boolean handled = false;
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (applyXmlFitsSystemWindows(group.getChildAt(i), systemBars)) {
                handled = true;
            }
        }
        return handled;
    }

    @Nullable
    private View findFirstViewByClassName(@Nullable View root, @NonNull String className) {
        if (root == null || root.getVisibility() == View.GONE) {
            return null;
        }
        if (className.equals(root.getClass().getName())) {
            return root;
        }
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View result = findFirstViewByClassName(group.getChildAt(i), className);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private boolean hasAncestorByClassName(@NonNull View view, @NonNull String className) {
        // Walks parents up to but not including the content view, so an app bar placed above
        // content in the window decor does not count.
        View content = findViewById(android.R.id.content);
        ViewParent parent = view.getParent();
        while (parent instanceof View && parent != content) {
            View parentView = (View) parent;
            if (className.equals(parentView.getClass().getName())) {
                return true;
            }
            parent = parentView.getParent();
        }
        return false;
    }

    /**
     * Strict test: a view is not its own descendant, and the walk ends when a parent is not a
     * View.
     */
    private boolean isDescendantOf(@NonNull View child, @NonNull View ancestor) {
        ViewParent parent = child.getParent();
        while (parent instanceof View) {
            if (parent == ancestor) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    /**
     * Restores an opaque primary-color status bar while leaving the navigation bar transparent;
     * every exception is swallowed, so this can be called from other failure paths.
     */
    private void fallbackToSafeMode() {
        try {
            Window window = getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary));
            applyTransparentNavigationBar();
        } catch (Exception ignored) {
        }
    }

    /**
     * 从安全绘制区域的各类 Insets 中清除已处理的边缘，返回剩余的 Insets。
     */
    protected final WindowInsetsCompat consumeSafeDrawingInsets(
            @NonNull WindowInsetsCompat insets,
            boolean consumeLeft,
            boolean consumeTop,
            boolean consumeRight,
            boolean consumeBottom) {
        // Each inset type is rebuilt separately because the builder sets values per type; types
        // not named here, such as the keyboard, pass through unchanged. Example: status top 80
        // with consumeTop becomes 0, while a navigation bottom of 48 stays when consumeBottom is
        // false.
        WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(insets);
        builder.setInsets(WindowInsetsCompat.Type.statusBars(),
                clearConsumedEdges(insets.getInsets(WindowInsetsCompat.Type.statusBars()), consumeLeft, consumeTop, consumeRight,
                        consumeBottom));
        builder.setInsets(WindowInsetsCompat.Type.navigationBars(),
                clearConsumedEdges(insets.getInsets(WindowInsetsCompat.Type.navigationBars()), consumeLeft, consumeTop, consumeRight,
                        consumeBottom));
        builder.setInsets(WindowInsetsCompat.Type.displayCutout(),
                clearConsumedEdges(insets.getInsets(WindowInsetsCompat.Type.displayCutout()), consumeLeft, consumeTop, consumeRight,
                        consumeBottom));
        // The caption bar is cleared outright outside multi-window mode, matching
        // getSafeDrawingInsets, which counts it only in that mode.
        builder.setInsets(WindowInsetsCompat.Type.captionBar(),
                isInMultiWindowMode()
                        ? clearConsumedEdges(insets.getInsets(WindowInsetsCompat.Type.captionBar()), consumeLeft, consumeTop,
                        consumeRight, consumeBottom)
                        : Insets.NONE);
        return builder.build();
    }

    private static Insets clearConsumedEdges(
            @NonNull Insets insets,
            boolean consumeLeft,
            boolean consumeTop,
            boolean consumeRight,
            boolean consumeBottom) {
        // Example: (10, 80, 10, 48) with only top consumed becomes (10, 0, 10, 48).
        return Insets.of(
                consumeLeft ? 0 : insets.left,
                consumeTop ? 0 : insets.top,
                consumeRight ? 0 : insets.right,
                consumeBottom ? 0 : insets.bottom);
    }

    @NonNull
    protected final Insets getSafeDrawingInsets(@NonNull WindowInsetsCompat insets) {
        // Asking for several types at once yields the largest value per edge, so a 100-pixel
        // cutout under an 80-pixel status bar gives a top of 100; the keyboard is left out and
        // handled by resolveImeBottomInset.
        int types = WindowInsetsCompat.Type.statusBars()
                | WindowInsetsCompat.Type.navigationBars()
                | WindowInsetsCompat.Type.displayCutout();
        if (isInMultiWindowMode()) {
            types |= WindowInsetsCompat.Type.captionBar();
        }
        return insets.getInsets(types);
    }

    /**
     * 为 Toolbar 设置 WindowInsets 处理。
     * 关闭 Toolbar 的 fitsSystemWindows，由代码接管 inset 处理。
     */
    private void setupToolbarForEdgeToEdge(@NonNull Toolbar toolbar) {
        try {
            // 禁用 XML 的 fitsSystemWindows，避免系统和代码同时处理导致 inset 重复
            toolbar.setFitsSystemWindows(false);

            // 如果 toolbar 在 AppBarLayout 内部，不自行处理 inset（由 AppBarLayout 统一处理）
            if (hasAncestorByClassName(toolbar, MATERIAL_APP_BAR_CLASS_NAME)) {
                return;
            }

            // toolbar 不在 AppBarLayout 中，我们自己接管状态栏 inset 处理
            applyWindowInsetsToView(toolbar, true, false, false, false);
        } catch (Exception e) {
            // On failure the toolbar goes back to the platform's own fitsSystemWindows handling.
            toolbar.setFitsSystemWindows(true);
            initStatusBar(toolbar);
        }
    }

    private boolean shouldApplyImeInsets() {
        // Only the adjust bits of the soft-input mode are compared; adjustResize and the
        // unspecified value both count as applying keyboard insets, while adjustNothing and
        // adjustPan do not.
        int softInputMode = getWindow().getAttributes().softInputMode;
        int resizeMode = softInputMode & android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        return resizeMode != android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                && resizeMode != android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    private void configureDefaultSoftInputMode() {
        Window window = getWindow();
        int softInputMode = window.getAttributes().softInputMode;
        // An adjust mode declared in the manifest or earlier in code is kept; otherwise the state
        // bits are kept and adjustResize is added, so stateHidden alone becomes stateHidden with
        // adjustResize.
        if ((softInputMode & android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) != 0) {
            return;
        }
        window.setSoftInputMode(
                (softInputMode & ~android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                        | android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns 0 below API 30 and for adjustNothing or adjustPan, so content gets no keyboard
     * padding in those cases.
     */
    private int resolveImeBottomInset(@NonNull WindowInsetsCompat insets) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && shouldApplyImeInsets()) {
            return insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        }
        return 0;
    }

    @NonNull
    private View resolveWindowInsetsTarget(@NonNull View content) {
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            if (group.getChildCount() > 0) {
                View first = group.getChildAt(0);
                if (first != null) {
                    return first;
                }
            }
        }
        return content;
    }

    private void applyImeBottomInset(int imeBottomInset) {
        // The keyboard padding goes on the content view, not on the target, so it stacks under
        // whatever the target received.
        View content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        applyInsetPadding(content, 0, 0, 0, imeBottomInset);
    }

    /**
     * Null or empty messages are dropped; calls from another thread are posted to the UI thread,
     * so the toast appears later there.
     */
    @Override
    public void toast(CharSequence message) {
        if (TextUtils.isEmpty(message)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void toastLong(CharSequence message) {
        if (TextUtils.isEmpty(message)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * getString throws for an id that is not a string resource.
     */
    public void toast(int resId) {
        toast(getString(resId));
    }

    public void toastLong(int resId) {
        toastLong(getString(resId));
    }

    /**
     * Always returns true, so immersiveStatusBar always returns true too.
     */
    public boolean darkStatusBarIcon(boolean darkIcon) {
        StatusBarUtils.setLightStatusBar(this, darkIcon);
        return true;
    }

    /**
     * 根据 Toolbar 背景色判断是否需要切换深色状态栏图标
     */
    public void autoFitStatusBarIconColor() {
        // A light toolbar color gets dark status bar icons, a dark one light icons.
        boolean isLightColor = ColorUtils.isColorLight(ContextCompat.getColor(this, R.color.color_toolbar));
        darkStatusBarIcon(isLightColor);
    }

    public boolean immersiveStatusBar(int color, boolean statusIconAndTitleBlack) {
        StatusBarUtils.setStatusBarColor(this, color);
        return darkStatusBarIcon(statusIconAndTitleBlack);
    }

    /**
     * Only stores the flags and asks for a new inset pass; it does not change the window layout
     * flags, so turning edge-to-edge on after onCreate leaves setupEdgeToEdge unrun.
     */
    protected void configureEdgeToEdge(boolean enableEdgeToEdge,
                                       boolean applyTopInsets,
                                       boolean applyBottomInsets,
                                       boolean applyLeftInsets,
                                       boolean applyRightInsets) {
        this.enableEdgeToEdge = enableEdgeToEdge;
        this.applyTopInsets = applyTopInsets;
        this.applyBottomInsets = applyBottomInsets;
        this.applyLeftInsets = applyLeftInsets;
        this.applyRightInsets = applyRightInsets;
        reapplyWindowInsets();
    }

    protected void configureSafeArea(@Nullable View root) {
        configureSafeArea(root, null);
    }

    protected void configureSafeArea(@Nullable View root, @Nullable View bottomView) {
        configureSafeArea(root, null, null, bottomView);
    }

    /**
     * Turns every root edge off so handleWindowInsets pads and consumes nothing but the keyboard,
     * leaving full insets to the spacer, toolbar and bottom view listeners. A descendant still
     * marked fitsSystemWindows would make it return CONSUMED and starve those listeners.
     */
    protected void configureSafeArea(
            @Nullable View root,
            @Nullable View topHeightView,
            @Nullable View topMarginView,
            @Nullable View bottomView) {
        configureEdgeToEdge(true, false, false, false, false);
        if (root != null) {
            root.setFitsSystemWindows(false);
            applyWindowInsetsToLayoutRoot(root);
        }
        // The default is looked up only when neither top view is given: a spacer inserted at the
        // top of the root gets the height, otherwise the toolbar gets a top margin.
        if (topHeightView == null && topMarginView == null) {
            topHeightView = findDefaultTopSafeAreaView(root);
            // 默认找到的是 toolbar 时，改为调整其上边距
            if (topHeightView != null && topHeightView.getId() == R.id.toolbar) {
                topMarginView = topHeightView;
                topHeightView = null;
            }
        }
        if (topHeightView != null) {
            applyWindowInsetsToViewHeight(topHeightView, true, false);
        }
        if (topMarginView != null) {
            applyWindowInsetsToViewMargin(topMarginView, true, false, false, false);
        }
        if (bottomView != null) {
            applyWindowInsetsToView(bottomView, false, true, false, false);
        }
    }

    protected void configureSafeArea(@Nullable View root, int rootBackgroundColor) {
        configureSafeArea(root, rootBackgroundColor, null);
    }

    /**
     * Variant that also picks the window background: a color with zero alpha, such as 0x00FFFFFF,
     * switches to a black window behind transparent system bars with light icons, while an opaque
     * one, such as 0xFFFFFFFF, becomes the window background and leaves the bar setup as it was.
     */
    protected void configureSafeArea(
            @Nullable View root,
            int rootBackgroundColor,
            @Nullable View bottomView) {
        Window window = getWindow();
        // 背景色完全透明（alpha 为 0）时使用黑色窗口背景与透明系统栏
        boolean useDarkBackgroundMode = (rootBackgroundColor & 0xFF000000) == 0;
        if (window != null) {
            if (useDarkBackgroundMode) {
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.setDecorFitsSystemWindows(false);
                } else {
                    window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                window.setStatusBarColor(Color.TRANSPARENT);
                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                if (controller != null) {
                    controller.setAppearanceLightStatusBars(false);
                }
                applyTransparentNavigationBar();
            } else {
                window.setBackgroundDrawable(new ColorDrawable(rootBackgroundColor));
            }
        }
        // Runs after the window changes so the inset pass it requests sees the new layout flags.
        configureEdgeToEdge(true, false, false, false, false);
        if (root != null) {
            if (useDarkBackgroundMode) {
                root.setBackgroundColor(Color.TRANSPARENT);
            } else {
                root.setBackgroundColor(rootBackgroundColor);
            }
            root.setFitsSystemWindows(false);
            applyWindowInsetsToLayoutRoot(root);
        }
        // Unlike the four-view overload, the default top view is always looked up here.
        View topHeightView = findDefaultTopSafeAreaView(root);
        View topMarginView = null;
        if (topHeightView != null && topHeightView.getId() == R.id.toolbar) {
            topMarginView = topHeightView;
            topHeightView = null;
        }
        if (topHeightView != null) {
            applyWindowInsetsToViewHeight(topHeightView, true, false);
        }
        if (topMarginView != null) {
            applyWindowInsetsToViewMargin(topMarginView, true, false, false, false);
        }
        if (bottomView != null) {
            applyWindowInsetsToView(bottomView, false, true, false, false);
        }
    }

    /**
     * Prefers a top spacer, which exists only for LinearLayout and ConstraintLayout roots, and
     * otherwise returns the root's toolbar or null.
     */
    private View findDefaultTopSafeAreaView(@Nullable View root) {
        if (root == null) {
            return null;
        }
        View topSpacer = ensureSafeAreaTopSpacer(root);
        if (topSpacer != null) {
            return topSpacer;
        }
        return root.findViewById(R.id.toolbar);
    }

    /**
     * Returns the spacer stored in the root's tag while it is still a direct child, so repeated
     * calls insert only one. A new spacer copies the toolbar's background, else the root's,
     * through a new mutated drawable so later changes do not reach the source. Container types
     * other than the two handled get null.
     */
    @Nullable
    private View ensureSafeAreaTopSpacer(@Nullable View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup container = (ViewGroup) root;
        Object tagValue = container.getTag(R.id.tag_safe_area_top_spacer);
        if (tagValue instanceof View) {
            View topSpacer = (View) tagValue;
            if (topSpacer.getParent() == container) {
                return topSpacer;
            }
        }
        Toolbar toolbar = container.findViewById(R.id.toolbar);
        View topSpacer = new View(this);
        topSpacer.setId(View.generateViewId());
        if (toolbar != null && toolbar.getBackground() != null) {
            Drawable background = toolbar.getBackground();
            topSpacer.setBackground(background.getConstantState() != null
                    ? background.getConstantState().newDrawable().mutate() : background);
        } else if (container.getBackground() != null) {
            Drawable background = container.getBackground();
            topSpacer.setBackground(background.getConstantState() != null
                    ? background.getConstantState().newDrawable().mutate() : background);
        }
        if (container instanceof LinearLayout) {
            // Inserted first with height 0, so it pushes every other child down once the inset
            // height is applied.
            container.addView(topSpacer, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0));
            container.setTag(R.id.tag_safe_area_top_spacer, topSpacer);
            return topSpacer;
        }
        if (container instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) container;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // A 0 height in a ConstraintLayout means "match constraints": with the bottom also held at
            // the parent's top it spans nothing until the inset gives it a height, which then hangs
            // down from the top (bias 0).
            params.bottomToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.verticalBias = 0f;
            constraintLayout.addView(topSpacer, 0, params);
            // Only the toolbar is re-anchored under the spacer, and only when it is a direct child
            // with constraint params; other children tied to the parent top stay where they are
            // and can sit under the spacer.
            if (toolbar != null && toolbar.getParent() == constraintLayout) {
                ViewGroup.LayoutParams toolbarParamsRaw = toolbar.getLayoutParams();
                if (toolbarParamsRaw instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams toolbarParams = (ConstraintLayout.LayoutParams) toolbarParamsRaw;
                    toolbarParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                    toolbarParams.topToBottom = topSpacer.getId();
                    toolbar.setLayoutParams(toolbarParams);
                }
            }
            container.setTag(R.id.tag_safe_area_top_spacer, topSpacer);
            return topSpacer;
        }
        return null;
    }

    /**
     * Asks for a fresh inset dispatch so flags changed since the last pass take effect.
     */
    private void reapplyWindowInsets() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            ViewCompat.requestApplyInsets(content);
        }
    }

    /**
     * Changes only the flag and the bar colors; window layout flags and inset listeners set
     * earlier stay, and the cleared flag also stops setupActionBar from taking its edge-to-edge
     * path.
     */
    protected void disableEdgeToEdge() {
        try {
            enableEdgeToEdge = false;
            fallbackToSafeMode();
        } catch (Exception ignored) {
        }
    }

    /**
     * True asks for the light navigation-bar appearance, meaning dark icons, which exists from API
     * 26. Example: on API 25 with true the bar is forced to black and the appearance stays off, so
     * the default light icons remain readable; with false the given color is used on every level.
     */
    protected void setNavigationBarAppearance(int navigationBarColor, boolean useLightForegroundIcons) {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        final int sdkVersion = Build.VERSION.SDK_INT;
        final boolean sdkSupportsLightNavigationIcons = sdkVersion >= 26;
        final boolean shouldUseLightIcons = useLightForegroundIcons && sdkSupportsLightNavigationIcons;
        final int resolvedNavigationBarColor =
                !useLightForegroundIcons || sdkSupportsLightNavigationIcons
                        ? navigationBarColor
                        : Color.BLACK;
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(resolvedNavigationBarColor);
        if (sdkVersion >= Build.VERSION_CODES.P) {
            window.setNavigationBarDividerColor(resolvedNavigationBarColor);
        }
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setAppearanceLightNavigationBars(shouldUseLightIcons);
        }
    }

    /**
     * In day mode both bars get dark icons over their colors; in night mode light icons.
     */
    protected void applySemanticSystemBars() {
        int statusBarColor = ContextCompat.getColor(this, R.color.color_primary);
        int navigationBarColor = ContextCompat.getColor(this, R.color.color_navigation_bar);
        boolean useLightForegroundIcons = !isNightMode();
        immersiveStatusBar(statusBarColor, useLightForegroundIcons);
        setNavigationBarAppearance(navigationBarColor, useLightForegroundIcons);
    }

    /**
     * onCreate calls this for every page, so overriding it changes the default bars of every
     * subclass.
     */
    protected void applyDefaultStatusBarIconAppearance() {
        applySemanticSystemBars();
    }

    /**
     * Hides the navigation bar, lets a swipe show it briefly, and asks for dark status bar icons
     * through both the compat controller and the legacy decor flag.
     */
    protected void applyLightStatusBarAndHideNavigation(int statusBarColor) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        applyTransparentNavigationBar();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        if (controller != null) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.navigationBars());
            controller.setAppearanceLightStatusBars(true);
        }
        View decorView = window.getDecorView();
        decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Replaces any earlier listener on the view and returns the insets untouched, so the view's
     * children still receive them; padding is added to the view's first-seen padding.
     */
    protected void applyWindowInsetsToView(@Nullable View view,
                                           boolean includeTop,
                                           boolean includeBottom,
                                           boolean includeLeft,
                                           boolean includeRight) {
        if (view == null) return;

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = getSafeDrawingInsets(insets);

            applyInsetPadding(
                    v,
                    includeLeft ? systemBars.left : 0,
                    includeTop ? systemBars.top : 0,
                    includeRight ? systemBars.right : 0,
                    includeBottom ? systemBars.bottom : 0);

            return insets;
        });
    }

    /**
     * Replaces the listener from applyWindowInsets so the given layout root, not content's first
     * child, becomes the padded target. The pass is requested at once when content is attached,
     * otherwise by a one-shot attach listener that removes itself.
     */
    protected void applyWindowInsetsToLayoutRoot(@Nullable View layoutRoot) {
        View content = findViewById(android.R.id.content);
        if (content == null || layoutRoot == null) {
            return;
        }
        content.setBackgroundColor(Color.TRANSPARENT);
        ViewCompat.setOnApplyWindowInsetsListener(content, (contentView, insets) -> {
            if (layoutRoot != contentView) {
                contentView.setPadding(0, 0, 0, 0);
            }
            return handleWindowInsets(layoutRoot, insets);
        });
        if (ViewCompat.isAttachedToWindow(content)) {
            ViewCompat.requestApplyInsets(content);
            return;
        }
        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                ViewCompat.requestApplyInsets(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The height is rebuilt from the stored first height each pass. Example: a spacer of height 0
     * with a status top of 80 becomes 80, and a second pass still gives 80, not 160; layout params
     * are set only on a change, which avoids a needless relayout.
     */
    protected void applyWindowInsetsToViewHeight(@Nullable View view,
                                                 boolean addTop,
                                                 boolean addBottom) {
        if (view == null) return;

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = getSafeDrawingInsets(insets);

            int initialHeight = getInitialHeight(v);
            int newHeight = initialHeight
                    + (addTop ? systemBars.top : 0)
                    + (addBottom ? systemBars.bottom : 0);

            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (lp != null && lp.height != newHeight) {
                lp.height = newHeight;
                v.setLayoutParams(lp);
            }

            return insets;
        });
    }

    /**
     * Views whose layout params carry no margins are left alone; otherwise the margins are rebuilt
     * from the stored first margins, so a toolbar with top margin 0 and status top 80 ends at 80
     * after any number of passes.
     */
    protected void applyWindowInsetsToViewMargin(@Nullable View view,
                                                 boolean addTop,
                                                 boolean addBottom,
                                                 boolean addLeft,
                                                 boolean addRight) {
        if (view == null) return;

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = getSafeDrawingInsets(insets);

            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                return insets;
            }

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            MarginInsets initialMargin = getInitialMargin(v, mlp);

            mlp.setMargins(
                    initialMargin.marginLeft + (addLeft ? systemBars.left : 0),
                    initialMargin.marginTop + (addTop ? systemBars.top : 0),
                    initialMargin.marginRight + (addRight ? systemBars.right : 0),
                    initialMargin.marginBottom + (addBottom ? systemBars.bottom : 0)
            );

            v.setLayoutParams(mlp);
            return insets;
        });
    }

    /**
     * Stores the first height seen, preferring the layout-params height over the measured one, and
     * reuses it for every later pass.
     */
    private int getInitialHeight(@NonNull View view) {
        Object tagValue = view.getTag(R.id.tag_initial_height);
        if (tagValue instanceof Integer) {
            return (int) tagValue;
        }
        int initialHeight = view.getLayoutParams() != null
                ? view.getLayoutParams().height
                : view.getHeight();
        view.setTag(R.id.tag_initial_height, initialHeight);
        return initialHeight;
    }

    /**
     * Example: a base top padding of 16 plus an inset of 80 gives 96, and the next pass gives 96
     * again because the base is reread from the tag.
     */
    private void applyInsetPadding(@NonNull View view, int left, int top, int right, int bottom) {
        PaddingInsets initialPadding = getInitialPadding(view);
        view.setPadding(
                initialPadding.paddingLeft + left,
                initialPadding.paddingTop + top,
                initialPadding.paddingRight + right,
                initialPadding.paddingBottom + bottom);
    }

    /**
     * The snapshot is taken on the first call, so whatever padding the view has at that moment
     * becomes its permanent base.
     */
    private PaddingInsets getInitialPadding(@NonNull View view) {
        Object tagValue = view.getTag(R.id.tag_initial_padding);
        if (tagValue instanceof PaddingInsets) {
            return (PaddingInsets) tagValue;
        }
        PaddingInsets initialPadding = new PaddingInsets(view);
        view.setTag(R.id.tag_initial_padding, initialPadding);
        return initialPadding;
    }

    /**
     * Same rule as getInitialPadding, for margins.
     */
    private MarginInsets getInitialMargin(@NonNull View view,
                                          @NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
        Object tagValue = view.getTag(R.id.tag_initial_margin);
        if (tagValue instanceof MarginInsets) {
            return (MarginInsets) tagValue;
        }
        MarginInsets initialMargin = new MarginInsets(marginLayoutParams);
        view.setTag(R.id.tag_initial_margin, initialMargin);
        return initialMargin;
    }

    /**
     * Immutable snapshot of a view's padding, stored in a view tag.
     */
    private static class PaddingInsets {
        final int paddingLeft;
        final int paddingTop;
        final int paddingRight;
        final int paddingBottom;

        PaddingInsets(@NonNull View view) {
            this.paddingLeft = view.getPaddingLeft();
            this.paddingTop = view.getPaddingTop();
            this.paddingRight = view.getPaddingRight();
            this.paddingBottom = view.getPaddingBottom();
        }
    }

    /**
     * Immutable snapshot of a view's margins, stored in a view tag.
     */
    private static class MarginInsets {
        final int marginLeft;
        final int marginTop;
        final int marginRight;
        final int marginBottom;

        MarginInsets(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
            this.marginLeft = marginLayoutParams.leftMargin;
            this.marginTop = marginLayoutParams.topMargin;
            this.marginRight = marginLayoutParams.rightMargin;
            this.marginBottom = marginLayoutParams.bottomMargin;
        }
    }

    /**
     * Every sendMessage and sendMessageDelayed overload funnels into the six-argument form,
     * filling zero arguments, null obj or params and a delay of 0.
     */
    public void sendMessage(int what) {
        sendMessageDelayed(what, 0, 0, null, null, 0L);
    }

    public void sendMessage(int what, Bundle params) {
        sendMessageDelayed(what, 0, 0, null, params, 0L);
    }

    public void sendMessage(int what, Object obj) {
        sendMessageDelayed(what, 0, 0, obj, null, 0L);
    }

    public void sendMessage(int what, int arg1, int arg2) {
        sendMessageDelayed(what, arg1, arg2, null, null, 0L);
    }

    public void sendMessage(int what, int arg1, int arg2, Bundle params) {
        sendMessageDelayed(what, arg1, arg2, null, params, 0L);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        sendMessageDelayed(what, arg1, arg2, obj, null, 0L);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj, Bundle params) {
        sendMessageDelayed(what, arg1, arg2, obj, params, 0L);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        sendMessageDelayed(what, 0, 0, obj, null, delayMillis);
    }

    public void sendMessageDelayed(int what, Bundle params, long delayMillis) {
        sendMessageDelayed(what, 0, 0, null, params, delayMillis);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        sendMessageDelayed(what, 0, 0, null, null, delayMillis);
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, long delayMillis) {
        sendMessageDelayed(what, arg1, arg2, null, null, delayMillis);
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, Bundle params, long delayMillis) {
        sendMessageDelayed(what, arg1, arg2, null, params, delayMillis);
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        sendMessageDelayed(what, arg1, arg2, obj, null, delayMillis);
    }

    public void sendMessageDelayed(int what, int arg1, int arg2, Object obj, Bundle params, long delayMillis) {
        // Delivery and delay are handled by the object returned from AppGlobals.getConfig().
        AppGlobals.getConfig().send(what, arg1, arg2, obj, params, delayMillis);
    }

    /**
     * 取消指定what值的消息
     *
     * @param what 要取消的消息id
     */
    public void cancelMessage(int what) {
        AppGlobals.getConfig().cancel(what);
    }

    /**
     * 取消指定what及obj的消息
     *
     * @param what 要取消的消息id
     * @param obj  要取消的消息obj
     */
    public void cancelMessage(int what, Object obj) {
        AppGlobals.getConfig().cancelWithObject(what, obj);
    }

    /**
     * Default handler that returns false; it is reached only when registerMessageEvent returns
     * true.
     */
    @Override
    public boolean onMessage(int what, int arg1, int arg2, Object obj, Bundle params) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未指定软键盘调整模式时，默认使用 adjustResize
        configureDefaultSoftInputMode();
        context = this;

        // 导航栏透明
        applyTransparentNavigationBar();

        // 仅竖屏页面启用 Edge-to-Edge
        if (orientationPortrait() && enableEdgeToEdge && shouldUseEdgeToEdge()) {
            setupEdgeToEdge();
        }
        applyDefaultStatusBarIconAppearance();

        if (registerMessageEvent()) {
            // Registration happens last; onDestroy unregisters under the same check.
            AppGlobals.getConfig().register(this);
        }
    }

    /**
     * 是否定义消息事件
     *
     * @return true，注册消息事件
     */
    protected boolean registerMessageEvent() {
        return false;
    }

    /**
     * Receives the raw arrays of every result for request code 1, including requests started by
     * other callers.
     */
    public interface PermissionResultListener {
        void onPermissionsResult(String[] permissions, int[] grantResults);
    }

    @SuppressLint("ResourceType")
    public boolean checkAndRequestPermissions(String[] permissions, int rationaleResId) {
        // A zero or negative id gives a null rationale, which the tips dialog replaces with its
        // default message.
        return checkAndRequestPermissions(permissions, rationaleResId > 0 ? getString(rationaleResId) : null);
    }

    /**
     * Only checks: when any permission is missing it calls onShowRationale and returns false
     * without requesting anything; null, empty or fully granted input returns true.
     */
    public boolean checkAndRequestPermissionsWithRationale(String[] permissions, PermissionCallback callback) {
        if (permissions != null && permissions.length > 0) {
            String[] permissionsToRequest = checkPermissions(permissions);
            if (permissionsToRequest != null) {
                if (callback != null) {
                    callback.onShowRationale(new PermissionRationale() {
                    });
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true and runs the action at once when the camera permission is already held.
     */
    protected boolean checkRequestCameraPermissions(@Nullable Runnable runnable) {
        return checkRequestPermissions(R.string.permission_camera_title, R.string.permission_request_message,
                new String[]{Manifest.permission.CAMERA}, runnable);
    }

    protected boolean checkRequestMediaPermissions(@Nullable Runnable runnable) {
        return checkRequestPermissions(
                R.string.permission_media_title,
                R.string.permission_request_message,
                PermissionUtils.getStoragePermissions(),
                runnable);
    }

    protected boolean checkRequestSaveMediaPermissions(@Nullable Runnable runnable) {
        // On API 29 and above no permission is checked and the action, or onPermissionGranted when
        // it is null, runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (runnable != null) {
                runnable.run();
            } else {
                onPermissionGranted();
            }
            return true;
        }
        String writePermission = PermissionUtils.getLegacyStoragePermission();
        // An empty legacy permission falls back to the general storage permission set.
        String[] permissions = TextUtils.isEmpty(writePermission)
                ? PermissionUtils.getStoragePermissions()
                : new String[]{writePermission};
        return checkRequestPermissions(R.string.permission_media_title, R.string.permission_request_message,
                permissions, runnable);
    }

    @SuppressLint("ResourceType")
    protected boolean checkRequestPermissions(int titleResId, int rationaleResId, String[] permissions,
                                              @Nullable Runnable runnable) {
        // Ids of zero or less are replaced by the default tips title and message.
        return checkAndRequestPermissions(
                permissions,
                getString(titleResId > 0 ? titleResId : R.string.permission_tips_title),
                getString(rationaleResId > 0 ? rationaleResId : R.string.permission_tips_message),
                runnable);
    }

    public void addPermissionResultListener(@NonNull LifecycleOwner lifecycleOwner,
                                            @NonNull PermissionResultListener listener) {
        // Each call adds a new lifecycle observer; on the owner's destroy event the entry for that
        // owner is removed.
        permissionResultListeners.put(lifecycleOwner, listener);
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    permissionResultListeners.remove(lifecycleOwner);
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    public boolean checkAndRequestPermissions(String[] permissions, int rationaleResId, Runnable onPermissionGranted) {
        return checkAndRequestPermissions(permissions, rationaleResId > 0 ? getString(rationaleResId) : null, onPermissionGranted);
    }

    public boolean checkAndRequestPermissions(String[] permissions, @Nullable CharSequence rationale, Runnable onPermissionGranted) {
        return checkAndRequestPermissions(permissions, getString(R.string.permission_tips_title), rationale, onPermissionGranted);
    }

    /**
     * Null, empty and duplicate entries are dropped first, keeping order. When any remaining
     * permission is denied, the action is stored, the tips dialog shown, only the denied ones
     * requested under code 1, and false returned. Otherwise, including an empty list, the action
     * or onPermissionGranted runs at once and true is returned.
     */
    public boolean checkAndRequestPermissions(String[] permissions, @Nullable CharSequence title,
                                              @Nullable CharSequence rationale, Runnable onPermissionGranted) {
        String[] validPermissions = filterPermissions(permissions);
        if (validPermissions.length > 0) {
            String[] permissionsToRequest = checkPermissions(validPermissions);
            if (permissionsToRequest != null) {
                pendingPermissionGrantedAction = onPermissionGranted;
                showPermissionTipsDialog(title, rationale);
                ActivityCompat.requestPermissions(this,
                        permissionsToRequest,
                        1);
                return false;
            }
        }

        if (onPermissionGranted != null) {
            onPermissionGranted.run();
        } else {
            onPermissionGranted();
        }
        return true;
    }

    public boolean checkAndRequestPermissions(@Nullable String[] permissions, @Nullable CharSequence rationale) {
        // With a null action the onPermissionGranted hook is the fallback.
        return checkAndRequestPermissions(permissions, rationale, null);
    }

    /**
     * 显示圆形进度条弹出框
     *
     * @param title              标题
     * @param cancelable         是否可点击取消
     * @param onCancelListener 取消后的回调
     */
    public void showLoadingDialog(int title, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialog(getString(title), cancelable, onCancelListener);
    }

    @Override
    public void showLoadingDialog(CharSequence title, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (circularProgressDialog == null) {
                    circularProgressDialog = new LoadingDialog(BaseActivity.this, cancelable, cancelable, onCancelListener);
                }
                circularProgressDialog.setMessage(title);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            AppGlobals.getMainHandler().post(show);
        }
    }

    /**
     * 显示圆形进度条
     *
     * @param title      标题
     * @param cancelable 是否可点击取消
     */
    public void showLoadingDialog(int title, boolean cancelable) {
        // These overloads go through showLoadingDialogInternal, which always posts, even from the
        // main thread; the listener overloads are cancelable.
        showLoadingDialogInternal(getString(title), cancelable, null);
    }

    /**
     * 显示圆形进度条
     *
     * @param title 标题
     */
    public void showLoadingDialog(CharSequence title, boolean cancelable) {
        showLoadingDialogInternal(title, cancelable, null);
    }

    public void showLoadingDialog(int title, DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialogInternal(getString(title), true, onCancelListener);
    }

    public void showLoadingDialog(CharSequence title, DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialogInternal(title, true, onCancelListener);
    }

    /**
     * 隐藏圆度条
     */
    @Override
    public void dismissLoadingDialog() {
        // Posted on the same handler as showLoadingDialogInternal, so a show followed by a dismiss
        // runs in that order. The reference is cleared even when dismissal throws, so the next
        // show builds a new dialog.
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (circularProgressDialog != null) {
                    try {
                        circularProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    circularProgressDialog = null;
                }
            }
        });
    }

    public void dismissLoadingDialogWithDoneAnimation() {
        // Leaves circularProgressDialog set, so later shows reuse the same dialog until
        // dismissLoadingDialog clears it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (circularProgressDialog != null) {
                circularProgressDialog.fadeOutProgress();
            }
            return;
        }
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (circularProgressDialog != null) {
                    circularProgressDialog.fadeOutProgress();
                }
            }
        });
    }

    public void initLoadingPopWindow() {
        if (mProgressPopWindow == null) {
            // The dismiss listener routes through closePopWindow, which clears the field so the
            // next show creates a new popup.
            mProgressPopWindow = LoadingPopWindowHelper.createPopup(this, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    closePopWindow();
                }
            });
        }
    }

    /**
     * 显示透明进度弹出框
     */
    public void showLoadingPopWindow() {
        showLoadingPopWindow("");
    }

    /**
     * 显示一个自定义文字的透明进度弹出框
     *
     * @param str 要显示的文字
     */
    public void showLoadingPopWindow(String str) {
        showLoadingPopWindow(str, true);
    }

    /**
     * 显示一个自定义文字的透明进度弹出框
     *
     * @param str        要显示的文字
     * @param focusable  弹出框是否获取焦点
     */
    public void showLoadingPopWindow(final String str, final boolean focusable) {
        // Creates the popup on first use; the focus flag is applied on every show, not only at
        // creation.
        initLoadingPopWindow();

        if (mProgressPopWindow != null) {
            mProgressPopWindow.setFocusable(focusable);
            LoadingPopWindowHelper.showPopupWithText(this, mProgressPopWindow, str);
        }
    }

    /**
     * 关闭透明进度弹出框
     */
    public void closePopWindow() {
        // The field is cleared right after the call, so a repeated close finds null and does
        // nothing.
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressPopWindow != null) {
                    LoadingPopWindowHelper.dismissDelayed(mProgressPopWindow);
                    mProgressPopWindow = null;
                }
            }
        });

    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * Checked only in onCreate, where false skips edge-to-edge setup.
     */
    public boolean orientationPortrait() {
        return true;
    }

    /**
     * 普通弹出框
     *
     * @param msg 要显示的消息字符串
     */
    public void snackTop(CharSequence msg) {
        // Every snack helper skips a finishing activity and anchors to the window's decor view.
        if (!isFinishing()) {
            TopSnackBar.Companion.makeText(getWindow().getDecorView(), msg, TopSnackBar.Companion.getLengthShort()).show();
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg 要显示的消息字符串
     */
    public void snackTopLong(CharSequence msg) {
        if (!isFinishing()) {
            TopSnackBar.Companion.makeText(getWindow().getDecorView(), msg, TopSnackBar.Companion.getLengthLong()).show();
        }
    }

    /**
     * 普通弹出框
     *
     * @param msg 要显示的消息字符串资源Id
     */
    public void snackTop(int msg) {
        if (!isFinishing()) {
            // The int variants pass a string resource id straight to the snackbar helper.
            TopSnackBar.Companion.makeShort(getWindow().getDecorView(), msg, TopSnackBar.Companion.getLengthShort()).show();
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg 要显示的消息字符串资源Id
     */
    public void snackTopLong(int msg) {
        if (!isFinishing()) {
            TopSnackBar.Companion.makeShort(getWindow().getDecorView(), msg, TopSnackBar.Companion.getLengthLong()).show();
        }
    }

    /**
     * 普通弹出框
     *
     * @param resId 要显示的消息字符串资源Id
     */
    public void snackTop(int resId, int title, int desc) {
        if (!isFinishing()) {
            TopSnackBar.Companion.makeShortWithResources(getWindow().getDecorView(), resId, TopSnackBar.Companion.getLengthShort(), title, desc).show();
        }
    }

    public void snackTopLong(int resId, int title, int desc) {
        if (!isFinishing()) {
            TopSnackBar.Companion.makeShortWithResources(getWindow().getDecorView(), resId, TopSnackBar.Companion.getLengthLong(), title, desc).show();
        }
    }

    /**
     * 普通弹出框
     *
     * @param msg 要显示的消息字符串
     */
    public void snackTop(CharSequence msg, int title, int desc) {
        if (!isFinishing()) {
            TopSnackBar.Companion.makeTextWithResources(getWindow().getDecorView(), msg, TopSnackBar.Companion.getLengthShort(), title, desc).show();
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg 要显示的消息字符串
     */
    public void snackTopLong(CharSequence msg, int title, int desc) {
        if (!isFinishing()) {
            TopSnackBar.Companion.makeTextWithResources(getWindow().getDecorView(), msg, TopSnackBar.Companion.getLengthLong(), title, desc).show();
        }
    }

    /**
     * 普通弹出框
     *
     * @param msg 要显示的消息字符串资源Id
     */
    public void snack(int msg) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT).setTextColor(Color.WHITE).show();
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg 要显示的消息字符串资源Id
     */
    public void snackLong(int msg) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(Color.WHITE).show();
        }
    }

    /**
     * 普通弹出框
     *
     * @param msg 要显示的消息字符串
     */
    public void snack(CharSequence msg) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(Color.WHITE).show();
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg 要显示的消息字符串
     */
    public void snackLong(CharSequence msg) {
        if (!isFinishing()) {
            Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG).setTextColor(Color.WHITE).show();
        }
    }

    /**
     * 普通弹出框
     *
     * @param msg                要显示的消息字符串资源Id
     * @param success             true: 使用成功背景色; false: 使用危险背景色
     */
    public void snack(int msg, boolean success) {
        if (!isFinishing()) {
            snack(getResources().getString(msg), success);
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg                要显示的消息字符串资源Id
     * @param success             true: 使用成功背景色; false: 使用危险背景色
     */
    public void snackLong(int msg, boolean success) {
        if (!isFinishing()) {
            snackLong(getResources().getString(msg), success);
        }
    }

    /**
     * 普通弹出框
     *
     * @param msg                要显示的消息字符串
     * @param success            true: 使用成功背景色; false: 使用危险背景色
     */
    public void snack(CharSequence msg, boolean success) {
        if (!isFinishing()) {
            // Text and action text are white, and the background uses the success color when
            // success is true and the danger color otherwise.
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG)
                    .setTextColor(Color.WHITE)
                    .setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            if (success)
                snackbarView.setBackgroundColor(getResources().getColor(R.color.color_success));
            else
                snackbarView.setBackgroundColor(getResources().getColor(R.color.color_danger));
            snackbar.show();
        }
    }

    /**
     * 普通弹出框显示时长较长的弹窗
     *
     * @param msg                要显示的消息字符串
     * @param success            true: 使用成功背景色; false: 使用危险背景色
     */
    public void snackLong(CharSequence msg, boolean success) {
        if (!isFinishing()) {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_LONG)
                    .setTextColor(Color.WHITE)
                    .setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            if (success) {
                snackbarView.setBackgroundColor(getResources().getColor(R.color.color_success));
            } else {
                snackbarView.setBackgroundColor(getResources().getColor(R.color.color_danger));
            }
            snackbar.show();
        }
    }

    /**
     * 设置是否带返回键
     *
     * @param homeAsBack 改变默认的actionbar返回按钮事件
     */
    protected Toolbar setupActionBar(boolean homeAsBack) {
        // An elevation of -1 selects the toolbar elevation dimension.
        return setupActionBar(homeAsBack, -1, true);
    }

    /**
     * 设置是否带返回键及标题显示位置
     *
     * @param homeAsBack 改变默认的actionbar返回按钮事件
     * @param center     标题显示位置 true居中显示，false居左显示
     */
    protected Toolbar setupActionBar(boolean homeAsBack, int elevation, boolean center) {
        return setupActionBar(homeAsBack, elevation, center, true);
    }

    /**
     * 初始化actionbar
     *
     * @param homeAsBack    改变默认的actionbar返回按钮事件
     * @param elevation     elevation大小
     * @param center        标题显示位置 true居中显示，false居左显示
     * @param applyStatusBar true为 设置沉浸式状态栏，false为不设置
     */
    @SuppressLint("ResourceType")
    protected Toolbar setupActionBar(boolean homeAsBack, int elevation, boolean center, boolean applyStatusBar) {
        // Throws when the layout has no view with the toolbar id. hasToolbarSetup is set first, so
        // from here on handleWindowInsets leaves the top edge to a visible toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // 标记 toolbar 已通过代码设置 inset 处理，防止 handleWindowInsets 重复处理
            hasToolbarSetup = true;
            setSupportActionBar(toolbar);

            titleView = findViewById(R.id.toolbar_title);

            View leftView = findViewById(R.id.toolbar_left);
            this.homeAsBack = homeAsBack;
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(homeAsBack);
                if (leftView != null) {
                    leftView.setVisibility(homeAsBack ? View.VISIBLE : View.GONE);
                }
                centerTitle = center;
                if (centerTitle) {
                    ab.setDisplayShowTitleEnabled(false);
                    CharSequence title = ab.getTitle();
                    if (!TextUtils.isEmpty(title) && titleView != null) {
                        titleView.setText(title);
                    }
                } else {
                    ab.setDisplayShowTitleEnabled(true);
                    // A left-aligned title uses the action bar's own title, so the custom title
                    // view is removed and nulled.
                    toolbar.removeView(titleView);
                    titleView = null;
                }
                // Zero or negative values fall back to the dimension, so an elevation of exactly 0
                // cannot be set this way.
                ab.setElevation(elevation <= 0 ? getResources().getDimensionPixelSize(R.dimen.toolbar_elevation) : elevation);
            }

            // 初始化沉浸式状态栏
            // Edge-to-Edge 模式下，toolbar 可见时由 handleWindowInsets 处理 top inset。
            if (enableEdgeToEdge && isEdgeToEdgeSupported() && shouldUseEdgeToEdge()) {
                // Returns early on this path, so applyStatusBar has no effect when edge-to-edge
                // applies.
                setupToolbarForEdgeToEdge(toolbar);
                reapplyWindowInsets();
                return toolbar;
            }
            if (applyStatusBar) {
                initStatusBar(toolbar);
            }
        } else {
            throw new IllegalArgumentException(
                    "can not find toolbar in the activities' xml layout file, please include toolbar with ID is [#toolbar] !");
        }
        return toolbar;
    }

    protected void showLoadingDialogInternal(final CharSequence title, final boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // Always posted on baseHandler; the message is set only while the activity is not
        // finishing, and exceptions are only printed.
        baseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (circularProgressDialog == null) {
                    circularProgressDialog = new LoadingDialog(BaseActivity.this, cancelable, true, onCancelListener);
                }
                try {
                    if (!isFinishing()) {
                        circularProgressDialog.setMessage(title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showPermissionTipsDialog(@Nullable CharSequence title, @Nullable CharSequence message) {
        // Any open tips dialog is closed first, so at most one is held; an empty title or message
        // falls back to the default resources.
        dismissPermissionTipsDialog();
        CharSequence dialogTitle = TextUtils.isEmpty(title) ? getString(R.string.permission_tips_title) : title;
        CharSequence dialogMessage = TextUtils.isEmpty(message) ? getString(R.string.permission_tips_message) : message;
        permissionTipsDialog = new MessageDialog(this, 2, dialogTitle, dialogMessage);
        permissionTipsDialog.setCanceledOnTouchOutside(true);
        permissionTipsDialog.setCancelable(true);
        permissionTipsDialog.show();
    }

    private void dismissPermissionTipsDialog() {
        if (permissionTipsDialog != null) {
            if (permissionTipsDialog.isShowing()) {
                permissionTipsDialog.dismiss();
            }
        }
        permissionTipsDialog = null;
    }

    protected void openAppSettingsPage() {
        // Opens this app's detail page in system settings; a device without that screen is
        // silently ignored.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // ignore
        }
    }

    public void showPermissionSettingsDialog(String[] permissions) {
        // Names are joined with the ideographic comma; unknown permissions keep their raw name, so
        // the default message is used only when every entry is null or empty.
        StringBuilder permissionNames = new StringBuilder();
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permissionName = getPermissionName(permissions[i]);
                if (TextUtils.isEmpty(permissionName)) {
                    continue;
                }
                if (permissionNames.length() > 0) {
                    permissionNames.append("、");
                }
                permissionNames.append(permissionName);
            }
        }
        String message = permissionNames.length() > 0
                ? "缺少必要权限，功能暂无法使用; \n请在权限设置中开启：" + permissionNames
                : getString(R.string.permission_settings_message);
        showPermissionSettingsDialog(message);
    }

    protected void showPermissionSettingsDialog(@Nullable CharSequence message) {
        // The confirm button opens the app settings page; cancel only closes the dialog.
        DialogHelper.newConfirmDialog(
                this, getString(com.qualedex.application.R.string.permission_settings_title),
                TextUtils.isEmpty(message) ? getString(R.string.permission_settings_message) : message.toString(),
                com.qualedex.application.R.string.ensure, v -> openAppSettingsPage(),
                com.qualedex.application.R.string.cancel, null)
                .show();
    }

    protected boolean isPermissionPermanentlyDenied(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        // True when the permission is denied and no rationale should be shown, which also holds
        // for a permission that has never been requested.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    private String getPermissionName(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return "";
        }
        // The user-selected visual media permission shares the photo album label; any other
        // permission returns its raw name.
        switch (permission) {
            case android.Manifest.permission.CAMERA:
                return "相机权限";
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                return "文件读取权限";
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "文件存储权限";
            case android.Manifest.permission.READ_MEDIA_IMAGES:
            case android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED:
                return "相册访问权限";
            case android.Manifest.permission.READ_MEDIA_VIDEO:
                return "相册视频访问权限";
            default:
                return permission;
        }
    }

    private String[] filterPermissions(String[] permissions) {
        // Keeps order and drops null, empty and repeated names.
        if (permissions == null || permissions.length == 0) {
            return new String[0];
        }
        java.util.List<String> validPermissions = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && !validPermissions.contains(permission)) {
                validPermissions.add(permission);
            }
        }
        return validPermissions.toArray(new String[validPermissions.size()]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1 are handled, which matches every request this class
        // makes.
        if (requestCode == 1) {
            dismissPermissionTipsDialog();
            java.util.List<String> deniedList = new java.util.ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(permissions[i]);
                }
            }
            // Any denial drops the pending action and shows the settings dialog unless
            // onPermissionDenied returns true; empty results, as from an interrupted request, only
            // drop the action.
            if (!deniedList.isEmpty()) {
                pendingPermissionGrantedAction = null;
                String[] deniedPermissions = deniedList.toArray(new String[deniedList.size()]);
                if (!onPermissionDenied(deniedPermissions)) {
                    showPermissionSettingsDialog(deniedPermissions);
                }
            } else if (grantResults.length == 0) {
                pendingPermissionGrantedAction = null;
            } else {
                Runnable action = pendingPermissionGrantedAction;
                pendingPermissionGrantedAction = null;
                if (action != null) {
                    action.run();
                } else {
                    onPermissionGranted();
                }
            }
            // Listeners are always told afterwards, and iterating over a copy lets a listener add
            // or remove entries during the callback.
            for (PermissionResultListener listener : new java.util.ArrayList<>(permissionResultListeners.values())) {
                listener.onPermissionsResult(permissions, grantResults);
            }
        }
    }

    /**
     * Return true to handle the denial yourself and suppress the settings dialog.
     */
    protected boolean onPermissionDenied(String[] permissions) {
        return false;
    }

    /**
     * Called when a request succeeds, or needs no request, and no action was given.
     */
    protected void onPermissionGranted() {
    }

    /**
     * Returns null, not an empty array, when nothing is missing; callers test for null.
     */
    private String[] checkPermissions(String[] permissions) {
        java.util.List<String> permissionList = null;
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission)
                    && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                if (permissionList == null) {
                    permissionList = new java.util.ArrayList<>();
                }
                permissionList.add(permission);
            }
        }
        if (permissionList == null || permissionList.isEmpty()) {
            return null;
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }
}
