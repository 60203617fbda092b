/*
 * A TextView that uses the Material theme overlay and, unless the theme's
 * textAppearanceLineHeightEnabled attribute resolves false (a missing attribute counts as true),
 * sets a pixel line height taken from its text appearance. Construction wraps the context with the
 * overlay, then applyThemeOverrides checks the view's own attributes and uses the text
 * appearance's line height only when the view sets none. Later calls to setTextAppearance apply
 * the new appearance's line height under the same check. Throughout, -1 marks an unset dimension
 * or resource id.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * TextView subclass that applies the line height from its attributes or
 * text appearance when the theme enables it.
 */
public class TintTextView extends AppCompatTextView {

    public TintTextView(Context context) {
        this(context, null);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay must wrap the context inside the super call, because nothing may run before
        // it; applyThemeOverrides runs afterwards and reads the wrapped context through
        // getContext().
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyThemeOverrides(attrs, defStyleAttr, 0);
    }

    @Deprecated
    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes reaches only the overlay and the attribute lookups; the superclass still
        // gets the three-argument form.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        applyThemeOverrides(attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // This runs after super, so the appearance is already applied. The flag is checked on the
        // passed context, not on the view's own context.
        if (isTintEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    private void applyThemeOverrides(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isTintEnabled(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // A line height set on the view or its default style wins, so the text appearance is read
        // only when neither android:lineHeight nor app:lineHeight resolves.
        if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
            int textAppearance = getTextAppearanceId(theme, attrs, defStyleAttr, defStyleRes);
            if (textAppearance != -1) {
                applyLineHeight(theme, textAppearance);
            }
        }
    }

    private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = getFirstAttributeValue(context, ta, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
        ta.recycle();
        return lineHeight != -1;
    }

    private void applyLineHeight(Resources.Theme theme, int textAppearanceId) {
        TypedArray ta = theme.obtainStyledAttributes(textAppearanceId, R.styleable.MaterialTextAppearance);
        int lineHeight = getFirstAttributeValue(getContext(), ta, R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        ta.recycle();
        // A negative value means the appearance sets no line height; a resolved 0 is still
        // applied.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean isTintEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static int getTextAppearanceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int textAppearance = ta.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        ta.recycle();
        return textAppearance;
    }

    private static int getFirstAttributeValue(Context context, TypedArray ta, int... attrIds) {
        int value = -1;
        // Ids are tried in the order given, and the loop stops at the first non-negative pixel
        // size, so android:lineHeight beats app:lineHeight when both are set.
        for (int i = 0; i < attrIds.length && value < 0; i++) {
            value = MaterialResources.getDimensionPixelSize(context, ta, attrIds[i], -1);
        }
        return value;
    }
}
