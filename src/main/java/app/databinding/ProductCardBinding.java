/*
 * Data-binding holder for a product card layout with images, text views, two inner layouts and a
 * TagCloudView. mapBindings fills a fourteen-slot array using viewIdMap. The private constructor
 * reorders those slots into ProductCardBindingBase's constructor and keeps slot 0 as the root
 * LinearLayout. There are no variables, so rebinding only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.RoundImageView;

import com.qualedex.application.R;

public class ProductCardBinding extends ProductCardBindingBase {
    /**
     * Slots 1 to 13 are assigned here. With the root in slot 0, this gives the array size of 14.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        viewIdMap.put(R.id.div_image, 1);
        viewIdMap.put(R.id.div_LL_text, 2);
        viewIdMap.put(R.id.image, 3);
        viewIdMap.put(R.id.img_icon, 4);
        viewIdMap.put(R.id.image3, 5);
        viewIdMap.put(R.id.img_title, 6);
        viewIdMap.put(R.id.title, 7);
        viewIdMap.put(R.id.title2, 8);
        viewIdMap.put(R.id.div_LL_info, 9);
        viewIdMap.put(R.id.info2, 10);
        viewIdMap.put(R.id.name, 11);
        viewIdMap.put(R.id.name_color, 12);
        viewIdMap.put(R.id.type, 13);
    }

    public ProductCardBinding(DataBindingComponent bindingComponent, View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, (ViewDataBinding.IncludedLayouts) null,
                        viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private ProductCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base's parameter order, so field names differ from view IDs:
        // slot 12 (name_color) becomes titleText, slot 1 (div_image) avatarImage, slot 3 (image)
        // avatarView, slot 6 (img_title) tagCloud and slot 4 (img_icon) priceText. Any change to
        // viewIdMap means checking every index here.
        super(bindingComponent, root, 0, (TextView) bindings[12], (ImageView) bindings[1],
                (RoundImageView) bindings[3], (LinearLayout) bindings[9], (LinearLayout) bindings[2],
                (ImageView) bindings[5], (TagCloudView) bindings[6], (TextView) bindings[11],
                (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[8],
                (TextView) bindings[13], (TextView) bindings[10]);
        // Starting at -1 makes the binding count as pending. invalidateAll then sets 1 and
        // schedules executeBindings.
        this.dirtyFlags = -1L;

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
