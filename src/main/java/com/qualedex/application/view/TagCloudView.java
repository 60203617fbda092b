/*
 * Shows a list of strings as tag views, either on one horizontal row or wrapped into rows, and
 * supplies the adapters and static styling helpers that turn each string into a styled TextView.
 * Each list setter wraps its strings in one of the inner adapters and passes it to setAdapter. The
 * first adapter given is kept and observed, and its onChanged rebuilds the children through
 * drawLayout. Later setters only hand their list to that first adapter's setList. onMeasure and
 * onLayout apply the same wrapping rule with the same padding and spacing fields, so the positions
 * laid out match the height that was measured.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qualedex.application.ui.base.BaseListAdapter;
import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.List;
import java.util.Random;

import com.qualedex.application.R;

public class TagCloudView extends ViewGroup {

    /**
     * Shared by TagAdapter and Tag14Adapter to pick a style index each time an item is bound.
     */
    private Random mRandom = new Random();

    /**
     * Set once by the first setAdapter call and kept for the life of the view; later adapters only
     * supply their list to it.
     */
    private BaseListAdapter mTagAdapter;
    /**
     * Created and registered only with that first adapter, so at most one observer is ever
     * attached.
     */
    private DataChangeObserver mDataChangeObserver;
    private OnTagClickListener mOnTagClickListener;

    /**
     * Both spacings are in pixels, taken from the styled attributes or from the dp defaults below,
     * and truncated to int.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private boolean mSingleLine;

    /**
     * Field initializers run right after super() returns and before the rest of the constructor
     * body, so getResources already works here and both defaults are ready when the styled
     * attributes are read.
     */
    private final float default_horizontal_spacing = dp2px(8);
    private final float default_vertical_spacing = dp2px(4);

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed both as the default style attribute and as the default style
        // resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TagCloudView, defStyle, defStyle);
        // getDimension returns a float in pixels, and the cast truncates it; for example, 8dp at
        // density 2.75 gives 22.0, which becomes 22.
        mHorizontalSpacing = (int) a.getDimension(R.styleable.TagCloudView_horizontalSpacing, default_horizontal_spacing);
        mVerticalSpacing = (int) a.getDimension(R.styleable.TagCloudView_verticalSpacing, default_vertical_spacing);
        mSingleLine = a.getBoolean(R.styleable.TagCloudView_singleLine, false);
    }

    /**
     * Rebinds every adapter item onto a child view. Children are reused by position and only
     * created when missing. When there is no adapter or it has no items, the tags still shown are
     * taken away.
     */
    private void drawLayout() {
        if (mTagAdapter != null && mTagAdapter.getCount() != 0) {
            final int childCount = getChildCount();
            final int dataCount = mTagAdapter.getCount();
            // Surplus children are removed from index 0. With 5 children and 3 items, indexes 0
            // and 1 are dropped, the old children 2 to 4 move to indexes 0 to 2, and those are
            // then rebound.
            if (childCount > dataCount) {
                int dx = childCount - dataCount;
                for (int i = 0; i < dx; i++) {
                    removeViewAt(0);
                }
                for (int i = 0; i < dataCount; i++) {
                    final int position = i;
                    // The returned view is not added to the group, so only the changes the adapter
                    // makes to the passed child show up.
                    View view = mTagAdapter.getView(i, getChildAt(i), this);
                    // Each listener captures its own final copy of the loop index, so a click
                    // reports the item's position as of this rebuild.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnTagClickListener != null) {
                                mOnTagClickListener.onTagClick(position);
                            }
                        }
                    });
                }
            } else if (childCount < dataCount) {
                // With 2 children and 5 items, indexes 0 and 1 are rebound in place, and items 2
                // to 4 are inflated with a null convert view and appended in order.
                for (int i = 0; i < dataCount; i++) {
                    final int position = i;
                    View view;
                    if (i < childCount) {
                        view = mTagAdapter.getView(i, getChildAt(i), this);
                    } else {
                        view = mTagAdapter.getView(i, null, this);
                        addView(view);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnTagClickListener != null) {
                                mOnTagClickListener.onTagClick(position);
                            }
                        }
                    });
                }
            } else {
                // In this branch no view is added or removed, so nothing else asks for a redraw;
                // the other branches change the child list, which makes the group request layout
                // itself.
                for (int i = 0; i < dataCount; i++) {
                    final int position = i;
                    View view = mTagAdapter.getView(i, getChildAt(i), this);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnTagClickListener != null) {
                                mOnTagClickListener.onTagClick(position);
                            }
                        }
                    });
                }
                invalidate();
            }
        } else {
            // A null adapter and an empty one are handled alike here.
            removeAllViews();
        }
    }

    /**
     * l, t, r and b are ignored. Visible children are placed left to right from the top padding
     * with no wrapping, so children beyond the right edge are still laid out. For example, with
     * left padding 10, widths 40 and 30 and spacing 8, the lefts are 10 and 58.
     */
    private void layoutSingleLine(int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            left += w + mHorizontalSpacing;
        }
    }

    /**
     * The wanted width is the horizontal padding plus the widths of the visible children plus one
     * spacing between each pair. The wanted height is the tallest child plus the vertical padding.
     * For example, padding 10+10, widths 40 and 30 and spacing 8 give 98, which resolveSize lowers
     * to the limit under an AT_MOST spec.
     */
    private void measureSingleLine(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int actualWidth = paddingLeft + paddingRight;
        int width = actualWidth;
        boolean childrenExisted = false;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams p = child.getLayoutParams();
            // Only the padding is subtracted, not the spacing, so each child may measure as wide
            // as the whole content area.
            child.measure(getChildMeasureSpec(widthMeasureSpec,
                    actualWidth, p.width),
                    getChildMeasureSpec(heightMeasureSpec,
                            paddingTop + paddingBottom, p.height));
            // The flag keeps the spacing between children, never before the first one.
            if (childrenExisted) {
                width += mHorizontalSpacing;
            }
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
            childrenExisted = true;
        }
        height += paddingTop + paddingBottom;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * A null title throws NullPointerException, since Java's switch on a String dereferences it.
     * Several titles share a background, and any title not listed gets the default background with
     * the secondary text colour. The text is set after styling in every case.
     */
    public static void setMerchantTagStyle(Context context, TextView view, String title) {
        switch (title) {
            case "认证商家":
                view.setBackgroundResource(R.drawable.bg_tag_certified);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "未认证":
                view.setBackgroundResource(R.drawable.bg_tag_uncertified);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "金牌商家":
                view.setBackgroundResource(R.drawable.tag_gold_merchant);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "暂停供货":
                view.setBackgroundResource(R.drawable.bg_tag_uncertified);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "外贸商家":
                view.setBackgroundResource(R.drawable.tag_foreign_trade);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "高级店铺":
                view.setBackgroundResource(R.drawable.tag_premium_shop);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "明星店铺":
                view.setBackgroundResource(R.drawable.tag_star_shop);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            default:
                view.setBackgroundResource(R.drawable.bg_tag_default);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_secondary));
                break;
        }
        view.setText(title);
    }

    /**
     * A null or empty title gets the empty style and returns before setText, so the view keeps
     * whatever text it already had.
     */
    public static void setProductTagStyle(Context context, TextView view, String title) {
        if (TextUtils.isEmpty(title)) {
            view.setBackgroundResource(R.drawable.bg_tag_product_empty);
            view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_product_empty));
            return;
        }
        switch (title) {
            case "销售中":
                view.setBackgroundResource(R.drawable.bg_tag_product_on_sale);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "已下架":
                view.setBackgroundResource(R.drawable.bg_tag_product_off_shelf);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_primary));
                break;
            case "已删除":
                view.setBackgroundResource(R.drawable.bg_tag_product_deleted);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_secondary));
                break;
            default:
                view.setBackgroundResource(R.drawable.bg_tag_product_default);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_product_default));
                break;
        }
        view.setText(title);
    }

    /**
     * Only styles 0 to 5 have their own background; 4 and 5 share the accent text colour. Any
     * other int, such as the 10 the adapters pass, gets the default look.
     */
    public static void setTagStyle(Context context, TextView view, String title, int style) {
        switch (style) {
            case 0:
                view.setBackgroundResource(R.drawable.bg_tag_style_0);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_0));
                break;
            case 1:
                view.setBackgroundResource(R.drawable.bg_tag_style_1);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_1));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.bg_tag_style_2);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_2));
                break;
            case 3:
                view.setBackgroundResource(R.drawable.bg_tag_style_3);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_3));
                break;
            case 4:
                view.setBackgroundResource(R.drawable.bg_tag_style_4);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_accent));
                break;
            case 5:
                view.setBackgroundResource(R.drawable.bg_tag_style_5);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_accent));
                break;
            default:
                view.setBackgroundResource(R.drawable.bg_tag_default);
                view.setTextColor(ContextCompat.getColor(context, R.color.tag_text_style_default));
                break;
        }
        view.setText(title);
    }

    /**
     * applyDimension multiplies by the display density, so 8dp at density 3.0 gives 24.0.
     */
    public float dp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Scales by the display's scaled density, which includes the user's font scale.
     */
    public float sp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Children declared in XML get plain ViewGroup.LayoutParams, which reads only the width and
     * height attributes and fails if either is missing.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public BaseListAdapter getTagAdapter() {
        return mTagAdapter;
    }

    /**
     * The tags are drawn by the children; this only defers to View's drawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mSingleLine) {
            layoutSingleLine(l, t, r, b);
        } else {
            // The width available for wrapping is the width this view was given, padding included.
            int width = r - l;
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();
            int paddingRight = getPaddingRight();
            int x = paddingLeft;
            int y = paddingTop;
            int maxChildHeight = 0;
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The row height is updated before the wrap test, so a child that wraps also
                // counts toward the height of the row it leaves. For example, if a row of 20px
                // tags is followed by a 30px tag that wraps, y advances by the spacing plus 30.
                // onMeasure uses the same order, so the measured height still matches.
                maxChildHeight = Math.max(childHeight, maxChildHeight);
                // A child wraps when its right edge plus the right padding would pass the width.
                // For example, with width 200, padding 10, x at 150 and a child 50 wide, 150+50+10
                // = 210, which is more than 200, so it starts a new row.
                boolean newLine = x + childWidth + paddingRight > width;
                if (newLine) {
                    x = paddingLeft;
                    y += mVerticalSpacing + maxChildHeight;
                    maxChildHeight = childHeight;
                }
                child.layout(x, y, x + childWidth, y + childHeight);
                // Spacing is added after every child; after the last child in a row it is unused,
                // because a wrap resets x to the left padding.
                x += childWidth + mHorizontalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSingleLine) {
            measureSingleLine(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = 0;
            int height = 0;
            // The width comes only from the spec. An EXACTLY size is used as given, while
            // resolveSize returns 0 for AT_MOST and UNSPECIFIED, so the wrapping below has a real
            // width only under an exact spec.
            width = resolveSize(width, widthMeasureSpec);
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int x = paddingLeft;
            int y = paddingTop;
            int maxChildHeight = 0;
            // This loop applies the same wrap test as onLayout, so the row count here matches the
            // rows laid out there.
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                LayoutParams p = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec,
                        paddingLeft + paddingRight, p.width),
                        getChildMeasureSpec(heightMeasureSpec,
                                paddingTop + paddingBottom, p.height));
                int childHeight = child.getMeasuredHeight();
                int childWidth = child.getMeasuredWidth();
                maxChildHeight = Math.max(childHeight, maxChildHeight);
                boolean newLine = x + childWidth + paddingRight > width;
                if (newLine) {
                    x = paddingLeft;
                    y += mVerticalSpacing + maxChildHeight;
                    maxChildHeight = childHeight;
                }
                x += childWidth + mHorizontalSpacing;
            }
            // The height is the top of the last row plus its tallest child plus the bottom
            // padding. With padding 10, spacing 4 and two rows of 30px tags, y is 10+30+4 = 44 and
            // the height is 44+30+10 = 84.
            height = y + maxChildHeight + paddingBottom;
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }
    }

    /**
     * Only the first adapter is kept. A later adapter serves only as a holder for its list, so its
     * class and any flags set on it (random colour, isSupply) do not change how the tags are
     * bound.
     */
    public void setAdapter(BaseListAdapter adapter) {
        if (mTagAdapter == null) {
            this.mTagAdapter = adapter;
            if (mDataChangeObserver == null) {
                mDataChangeObserver = new DataChangeObserver();
                mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            }
            // Children are built at once, so any adapter flag must be set before this call.
            drawLayout();
        } else {
            mTagAdapter.setList(adapter.getList());
        }
    }

    public void setMerchantCenterTagList(List<String> list, boolean isSupply) {
        MerchantCenterTagAdapter adapter = new MerchantCenterTagAdapter(getContext(), list);
        // Set before setAdapter, because the first adapter binds immediately.
        adapter.isSupply = isSupply;
        setAdapter(adapter);
    }

    public void setMerchantLimitTagList(List<String> list) {
        setAdapter(new MerchantListLimitTagAdapter(getContext(), list));
    }

    public void setMerchantTagList(List<String> list) {
        setAdapter(new MerchantListTagAdapter(getContext(), list));
    }

    public void setMyMerchantTagList(List<String> list) {
        setAdapter(new MyMerchantListTagAdapter(getContext(), list));
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setProductTagList(List<String> list) {
        setAdapter(new ProductListTagAdapter(getContext(), list));
    }

    /**
     * Tag14Adapter's randomColor is left false here, so every tag gets setTagStyle's default look.
     */
    public void setTag14(List<String> title) {
        setAdapter(new Tag14Adapter(getContext(), title));
    }

    public void setTagList(List<String> title) {
        setTagList(title, false);
    }

    public void setTagList(List<String> title, boolean randomColor) {
        TagAdapter tagAdapter = new TagAdapter(getContext(), title);
        // Set before setAdapter for the same reason: binding happens inside that call.
        tagAdapter.setRandomColor(randomColor);
        setAdapter(tagAdapter);
    }

    public interface OnTagClickListener {
        /**
         * position is the adapter index the child was bound to when drawLayout last ran.
         */
        void onTagClick(int position);
    }

    /**
     * Only onChanged rebuilds the children. onInvalidated keeps DataSetObserver's behaviour and
     * leaves the current tags in place.
     */
    private final class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private final class TagAdapter extends BaseListAdapter<String> {

        private boolean randomColor;

        public TagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String item) {
            // The cast requires the root of item_tag to be a TextView; otherwise it throws
            // ClassCastException.
            TextView view = (TextView) viewHolder.getConvertView();
            view.setText(item);
            if (randomColor) {
                // nextInt(9) returns 0 to 8. Values 0 to 5 pick a listed style and 6 to 8 fall to
                // the default, so a draw of 7 gives the default look. A new value is drawn on
                // every bind, so a tag's colour can change whenever drawLayout rebinds it.
                int style = mRandom.nextInt(9);
                setTagStyle(mContext, view, item, style);
            } else {
                // 10 is outside 0 to 5, so every tag gets the default style.
                setTagStyle(mContext, view, item, 10);
            }
        }

        public void setRandomColor(boolean randomColor) {
            this.randomColor = randomColor;
        }
    }

    /**
     * Every tag gets the same colour and background whatever its text.
     */
    private final class MyMerchantListTagAdapter extends BaseListAdapter<String> {

        public MyMerchantListTagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_merchant_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String item) {
            TextView view = (TextView) viewHolder.getConvertView();
            view.setText(item);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text_primary));
            view.setBackgroundResource(R.drawable.bg_tag_my_merchant);
        }
    }

    /**
     * Styling depends on the text through setMerchantTagStyle, so a null item throws.
     */
    private final class MerchantListTagAdapter extends BaseListAdapter<String> {

        public MerchantListTagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_merchant_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String item) {
            TextView view = (TextView) viewHolder.getConvertView();
            setMerchantTagStyle(mContext, view, item);
        }
    }

    /**
     * Items are styled like MerchantListTagAdapter, except that position 0 is restyled afterwards.
     */
    private final class MerchantListLimitTagAdapter extends BaseListAdapter<String> {

        public MerchantListLimitTagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_merchant_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String item) {
            TextView view = (TextView) viewHolder.getConvertView();
            setMerchantTagStyle(mContext, view, item);
            // the first item is shown as plain text instead of a tag
            if (viewHolder.getPosition() == 0) {
                // A colour resource can be passed as a background, because it resolves to a
                // ColorDrawable.
                view.setBackgroundResource(R.color.tag_limit_first_background);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text_secondary));
                // setTextSize(float) takes scaled pixels.
                view.setTextSize(14);
                view.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * isSupply picks between two backgrounds; text colour and text are the same either way.
     */
    private final class MerchantCenterTagAdapter extends BaseListAdapter<String> {

        /**
         * True unless changed; setMerchantCenterTagList always overwrites it before the adapter is
         * used.
         */
        public boolean isSupply = true;

        public MerchantCenterTagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_merchant_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String item) {
            TextView view = (TextView) viewHolder.getConvertView();
            view.setText(item);
            view.setTextColor(ContextCompat.getColor(mContext, R.color.tag_text_primary));
            if (isSupply) {
                view.setBackgroundResource(R.drawable.bg_tag_supply);
            } else {
                view.setBackgroundResource(R.drawable.bg_tag_merchant_center);
            }
        }
    }

    /**
     * Same binding as TagAdapter, but inflated from item_tag14.
     */
    private final class Tag14Adapter extends BaseListAdapter<String> {

        private boolean randomColor;

        public Tag14Adapter(Context context, List<String> list) {
            super(context, list);
        }

        /**
         * The void return makes this an ordinary method rather than a constructor; randomColor
         * stays false until it is called.
         */
        public void Tag14Adapter(boolean randomColor) {
            this.randomColor = randomColor;
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_tag14;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String title) {
            TextView view = (TextView) viewHolder.getConvertView();
            view.setText(title);
            if (randomColor) {
                int style = mRandom.nextInt(9);
                setTagStyle(mContext, view, title, style);
            } else {
                setTagStyle(mContext, view, title, 10);
            }
        }
    }

    /**
     * Shares item_merchant_tag with the merchant adapters but styles each item by product status
     * through setProductTagStyle.
     */
    private final class ProductListTagAdapter extends BaseListAdapter<String> {

        public ProductListTagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.item_merchant_tag;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder viewHolder, String item) {
            TextView view = (TextView) viewHolder.getConvertView();
            setProductTagStyle(mContext, view, item);
        }
    }

}
