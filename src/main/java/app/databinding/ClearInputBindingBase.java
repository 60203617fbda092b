/*
 * Holds the eight typed view references that ClearInputBinding pulls out of its bindings array, so
 * callers can reach them through this abstract type. Each field is final, set once in the
 * constructor, and holds exactly what the subclass passes, including null.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.ClearEditText;

public abstract class ClearInputBindingBase extends ViewDataBinding {
    public final Button primaryButton;
    public final Button secondaryButton;
    public final TextView titleText;
    public final Button actionButton;
    public final ClearEditText clearInput;
    public final EditText plainInput;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;

    protected ClearInputBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button primaryButton,
            Button secondaryButton,
            TextView titleText,
            Button actionButton,
            ClearEditText clearInput,
            EditText plainInput,
            LinearLayout leftLayout,
            LinearLayout rightLayout) {
        // This call has to come first. localFieldCount is the number of observable fields the
        // superclass tracks, and the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.clearInput = clearInput;
        this.plainInput = plainInput;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }
}
