package com.qualedex.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Server;

/** Runs the app as Android would under Robolectric, against the server replacement on the API_HOST port. */
final class AppRun {

    private static Server server;

    /** The server replacement, started once per test JVM on API_HOST's port with the app's BASE_KEY. */
    static synchronized Server server() throws Exception {
        if (server == null) {
            server = Server.start(java.net.URI.create(System.getProperty("api.host")).getPort(), System.getProperty("base.key"));
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds, moving the app's clock on 50 ms a turn so that its
     * timers (advert countdown, timeouts) run; the app's requests run on their own threads meanwhile.
     */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layOutPending();
            Thread.sleep(20);
        }
    }

    /** Now and then the host (Robolectric) leaves a window's requested layout pending: lay out each such window as a frame would. */
    @SuppressWarnings("unchecked")
    private static void layOutPending() {
        try {
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = windows.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            for (View window : new ArrayList<>((List<View>) field.get(windows))) layOut(window);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lays out the window if its layout is pending, as a frame would. */
    private static void layOut(View window) {
        if (window.isLayoutRequested() && window.getWidth() > 0) {
            window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
            window.layout(0, 0, window.getWidth(), window.getHeight());
        }
    }

    /**
     * Waits until the pager's page at [position] shows, ending a smooth scroll that the host (Robolectric) now and
     * then leaves settling, as its last frame would.
     */
    static void waitForPage(String what, androidx.viewpager2.widget.ViewPager2 pager, int position, BooleanSupplier shown)
            throws InterruptedException {
        int[] turns = {0};
        waitFor(what, () -> {
            if (pager.getScrollState() == androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING && ++turns[0] > 20) {
                pager.setCurrentItem(position, false);
            }
            return shown.getAsBoolean();
        });
    }

    /** Starts the activity that the intent names, as the system would after startActivity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the screens that [open] started, the last first, as the end of the test's process would. */
    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.remove(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /** The intents that the app has started since the last call, in order. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(intent);
        }
        return intents;
    }

    /** Every view of the tree, the root first. */
    static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) all.addAll(views(group.getChildAt(i)));
        }
        return all;
    }

    /** The first view of the tree that shows exactly this text, or null. */
    static TextView text(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        }
        return null;
    }

    /** Taps the first view that shows this text on the screen, as a user would (see {@link #tap(View)}). */
    static void tap(View root, String text) {
        View shown = null;
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                shown = view;
                break;
            }
        }
        if (shown == null) throw new AssertionError("no view shows " + text);
        tap(shown);
    }

    /**
     * Taps the view as a user would: it must show on the screen, with a size, inside the window and uncovered
     * (a view in a scrolling parent is first scrolled to, as a user swipes). The click goes to the view, or to
     * the nearest view around it that takes clicks.
     */
    static void tap(View view) {
        seen(view);
        View target = view;
        while (!target.isClickable() && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                // A row of a list: the list takes the tap as an item click.
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into an input that the user can see (see {@link #tap(View)}). */
    static void type(View input, String text) {
        seen(input);
        ((TextView) input).setText(text);
    }

    /** Fails unless a user can see the view: shown, with a size, inside its window and not covered by another. */
    static View seen(View view) {
        String name = describe(view);
        if (!view.isShown()) throw new AssertionError(name + " is not shown");
        shadowOf(Looper.getMainLooper()).idle();
        // The screen draws a change before the user sees it: lay out a pending window as a frame would.
        layOut(view.getRootView());
        if (view.getWidth() == 0 || view.getHeight() == 0) throw new AssertionError(name + " has no size");
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) || rect.width() < view.getWidth() / 2 || rect.height() < view.getHeight() / 2) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            if (!view.getGlobalVisibleRect(rect)) throw new AssertionError(name + " is outside the window");
        }
        View top = topAt(view.getRootView(), rect.centerX(), rect.centerY(), view);
        for (View up = top; up != view; up = (View) up.getParent()) {
            if (up == null || !(up.getParent() instanceof View)) throw new AssertionError(name + " is covered by " + describe(top));
        }
        return view;
    }

    /** The topmost view at the window's point that draws something or takes clicks (the target counts as drawing). */
    private static View topAt(View view, int x, int y, View target) {
        Rect rect = new Rect();
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View top = topAt(children.get(i), x, y, target);
                if (top != null) return top;
            }
        }
        boolean draws = view == target || view.isClickable() || (view.getBackground() != null && view.getParent() instanceof View)
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null);
        return draws ? view : null;
    }

    private static String describe(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }

    /** Lays a view tree out on a tall phone screen, so that a list's rows exist. */
    static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return view;
    }

    /** The binding that a screen or fragment keeps: its binding / viewBinding field, or what getBinding() gives. */
    @SuppressWarnings("unchecked")
    static <T> T bindingOf(Object owner) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getName().equals("binding") || field.getName().equals("viewBinding")) {
                    field.setAccessible(true);
                    return (T) field.get(owner);
                }
            }
            for (java.lang.reflect.Method getter : type.getDeclaredMethods()) {
                if (getter.getName().equals("getBinding") && getter.getParameterCount() == 0) {
                    getter.setAccessible(true);
                    return (T) getter.invoke(owner);
                }
            }
        }
        throw new AssertionError("no binding in " + owner);
    }

    private AppRun() {
    }
}
