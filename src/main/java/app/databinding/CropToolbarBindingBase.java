/*
 * Exposes the divider, crop view and toolbar that CropToolbarBinding resolves from its layout as
 * public final fields, each set once after the ViewDataBinding constructor runs. dividerView is
 * typed as a plain View, so only View methods are available on it.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.canhub.cropper.CropImageView;

public abstract class CropToolbarBindingBase extends ViewDataBinding {
    public final View dividerView;
    public final CropImageView cropImage;
    public final Toolbar toolbar;

    protected CropToolbarBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            View dividerView,
            CropImageView cropImage,
            Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.dividerView = dividerView;
        this.cropImage = cropImage;
        this.toolbar = toolbar;
    }
}
