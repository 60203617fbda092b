/*
 * Base binding that holds an icon ImageView and a title TextView as public final fields, assigned
 * once from the constructor arguments after ViewDataBinding's own setup.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding3 extends ViewDataBinding {

    public final ImageView iconImage;
    public final TextView titleText;

    protected ImageTextBinding3(Object data, View root, int localFieldCount, ImageView iconImage, TextView titleText) {
        super(data, root, localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
