/*
 * Binds the scrolling profile layout. mapBindings collects the inflated views into a 26-slot
 * array, the private constructor casts slots 1 to 25 into ProfileFormBinding2's fields, and slot 0
 * is kept as the root ScrollView. With no layout variables, the flag methods only track whether
 * the rebind queued by the constructor has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.qualedex.component.widget.CircleImageView;

import com.qualedex.application.R;

public class ProfileScrollBinding extends ProfileFormBinding2 {

    /**
     * Ids fill slots 1 through 25 with no gaps, and slot 0 is the root, giving the array size of
     * 26. Slot 1 here is an ordinary view, R.id.profileSectionOne, not an included layout.
     */
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.profileSectionOne, 1);
        viewIdMap.put(R.id.profileAvatarImage, 2);
        viewIdMap.put(R.id.headerText, 3);
        viewIdMap.put(R.id.profileGuidelineTwo, 4);
        viewIdMap.put(R.id.profileContentLayout, 5);
        viewIdMap.put(R.id.profileTitleText, 6);
        viewIdMap.put(R.id.profileGuidelineOne, 7);
        viewIdMap.put(R.id.profileSectionTwo, 8);
        viewIdMap.put(R.id.profileEmailInput, 9);
        viewIdMap.put(R.id.profileIconThree, 10);
        viewIdMap.put(R.id.profileGuidelineSix, 11);
        viewIdMap.put(R.id.profileOptionGroup, 12);
        viewIdMap.put(R.id.profileOptionOne, 13);
        viewIdMap.put(R.id.profileOptionTwo, 14);
        viewIdMap.put(R.id.profileIconFive, 15);
        viewIdMap.put(R.id.profileAddressInput, 16);
        viewIdMap.put(R.id.profileIconFour, 17);
        viewIdMap.put(R.id.profileGuidelineFive, 18);
        viewIdMap.put(R.id.profileNameInput, 19);
        viewIdMap.put(R.id.profileIconOne, 20);
        viewIdMap.put(R.id.profileGuidelineFour, 21);
        viewIdMap.put(R.id.profilePhoneInput, 22);
        viewIdMap.put(R.id.profileIconTwo, 23);
        viewIdMap.put(R.id.profileGuidelineThree, 24);
        viewIdMap.put(R.id.submitButton, 25);
    }

    private final ScrollView rootScroll;
    /**
     * Begins at -1 so a binding is reported pending before anything runs; the constructor's
     * markDirty sets it to 1, and executeBindings returns it to 0.
     */
    private long dirtyFlags = -1L;

    public ProfileScrollBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 26,
                null, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private ProfileScrollBinding(DataBindingComponent dataBindingComponent, android.view.View view, Object[] bindings) {
        // Slots are passed in ProfileFormBinding2's parameter order. For example,
        // R.id.profileNameInput is slot 19 and becomes nameInput, R.id.profileGuidelineOne is slot
        // 7 and becomes guidelineOne, and R.id.headerText at slot 3 ends up in subtitleText. A
        // view of another type at any slot makes the cast throw ClassCastException.
        super(dataBindingComponent, view, 0, (Button) bindings[25], (EditText) bindings[19], (EditText) bindings[22], (EditText) bindings[9], (EditText) bindings[16], (CircleImageView) bindings[2], (ImageView) bindings[20], (ImageView) bindings[23], (ImageView) bindings[10], (ImageView) bindings[17], (ImageView) bindings[15], (ConstraintLayout) bindings[5], (LinearLayout) bindings[1], (LinearLayout) bindings[8], (Guideline) bindings[7], (Guideline) bindings[4], (RadioButton) bindings[13], (RadioButton) bindings[14], (RadioGroup) bindings[12], (Guideline) bindings[24], (Guideline) bindings[21], (Guideline) bindings[18], (Guideline) bindings[11], (TextView) bindings[6], (TextView) bindings[3]);
        this.rootScroll = (ScrollView) bindings[0];
        // The root tag is cleared once mapping is done, and setRootTag then ties this binding to
        // the root view.
        this.rootScroll.setTag(null);
        setRootTag(view);
        markDirty();
    }
}
