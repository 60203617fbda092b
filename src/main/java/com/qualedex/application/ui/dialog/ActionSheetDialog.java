/*
 * Builds a bottom-anchored dialog that lists tappable text rows above a cancel button. Callers
 * first queue rows with addItem or addItemWithColor and may set a title or message. onCreate then
 * inflates the layout, applies any stored title and message, and turns the queued rows into text
 * views. Tapping a row reports its index to that row's listener and then closes the dialog.
 */
package com.qualedex.application.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualedex.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿ios ActionSheet Dailog
 *
 */
public class ActionSheetDialog extends Dialog {

    /**
     * These views stay null until onCreate runs, so the setters store text first and only write to
     * views once they exist.
     */
    private TextView titleView, tipsView, cancelView;
    private ScrollView scrollView;
    private LinearLayout itemsContainer;
    private CharSequence titleText, messageText;
    /**
     * Created lazily by the first add call and only read in addItemViews, so rows added after
     * onCreate are never shown.
     */
    private List<SheetItem> items;
    private boolean hasTitle;
    /**
     * Filled once in the constructor with the default display's size and used to cap the scroll
     * area's height.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetDialog);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
    }

    /**
     * Adds one centred 18sp text view per queued item to itemsContainer, in insertion order. Each
     * view's tag is its list index, which the click handler reads back as the reported position.
     */
    private void addItemViews() {
        if (items == null || items.size() <= 0) {
            return;
        }
        final int size = items.size();
        // With six or more rows the scroll view is fixed at half the screen height, so long lists
        // scroll instead of growing. For example, a 1920 px tall display gives a 960 px area.
        if (size >= 6) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            params.height = displayMetrics.heightPixels / 2;
            scrollView.setLayoutParams(params);
        }
        for (int i = 0; i < size; i++) {
            SheetItem item = items.get(i);
            String strItem = item.text;
            SheetItemColor color = item.color;
            final OnItemClickListener listener = item.listener;
            TextView textView = new TextView(getContext());
            textView.setTag(i);
            textView.setText(strItem);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // Rows added through addItemWithColor with a null colour fall back to blue, while
            // addItem always passes gray.
            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }
            // Converts 45dp to pixels, rounding to the nearest whole pixel. At density 2.0 this
            // gives 45 × 2.0 + 0.5 = 90.5, truncated to 90 px.
            int height = (int) (45 * getContext().getResources().getDisplayMetrics().density + 0.5f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the view's tag, not the loop variable, and the listener
                    // is captured per row.
                    int i1 = (Integer) v.getTag();
                    listener.onClick(i1);
                    dismiss();
                }
            });
            itemsContainer.addView(textView);
        }
    }

    /**
     * Holds one row's label, its optional colour and its click listener until addItemViews builds
     * the row.
     */
    public class SheetItem {
        String text;
        OnItemClickListener listener;
        SheetItemColor color;

        public SheetItem(String text, SheetItemColor color, OnItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Each constant carries a "#RRGGBB" string that addItemViews passes to Color.parseColor.
     * setName changes that string for every later use of the constant.
     */
    public enum SheetItemColor {
        Gray("#4C4C4C"), Blue("#037BFF"), Red("#FD4A2E");
        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public void addItem(String item, OnItemClickListener listener){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(new SheetItem(item, SheetItemColor.Gray, listener));
    }

    public void addItemWithColor(String item, SheetItemColor color, OnItemClickListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new SheetItem(item, color, listener));
    }

    /**
     * Always stores the message. The view is updated only after onCreate has found tipsView, and
     * only for a non-empty message, so an empty message leaves the view's visibility unchanged.
     */
    public void setMessage(CharSequence message){
        this.messageText = message;
        if (tipsView != null && !TextUtils.isEmpty(message)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Back press still cancels the dialog, but touches outside the sheet do not.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_actionsheet);
        // The window is stretched to full width and pinned to the bottom of the screen so the
        // sheet sits along the lower edge.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        titleView = (TextView) findViewById(R.id.actionsheet_title);
        tipsView = (TextView) findViewById(R.id.actionsheet_tips);
        scrollView = (ScrollView) findViewById(R.id.actionsheet_scrollView);
        itemsContainer = (LinearLayout) findViewById(R.id.actionsheet_items);
        cancelView = (TextView) findViewById(R.id.actionsheet_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Re-applies the title and message stored before onCreate, now that the views exist. Rows
        // are built last so the scroll-height cap has a resolved scrollView.
        setTitle(titleText);
        setMessage(messageText);
        addItemViews();
    }

    /**
     * Resolves the resource to text and stores it in titleText so onCreate can apply it later. The
     * view is only updated when it already exists and the string is non-empty.
     */
    @Override
    public void setTitle(int titleId) {
        String title = (String) (titleText = getContext().getResources().getString(titleId));
        if (titleView != null && !TextUtils.isEmpty(title)) {
            hasTitle = true;
            titleView.setText(titleId);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same store-then-apply rule as the resource overload: before onCreate only titleText changes.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.titleText = title;
        if (titleView != null && !TextUtils.isEmpty(title)) {
            hasTitle = true;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
