/*
 * Binds the profile-editing layout, rooted at a LinearLayout, to the view fields of
 * AbstractProfileEditBinding. sViewsWithIds gives each view id a slot from 1 to 79, and the public
 * constructor has mapBindings fill an 80-slot array from the inflated root. The private
 * constructor casts each slot into its superclass parameter, tags the root and invalidates. With
 * no variables, the only state is a dirty flag guarded by this object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.qualedex.application.R;

public class ProfileEditBinding extends AbstractProfileEditBinding {
  // views for binding
  private static final SparseIntArray sViewsWithIds;
  
  static {
    // Slot numbers are positions in the bindings array and follow neither layout order nor field
    // order; each number here must match the index read in the private constructor, e.g.
    // scroll_container is put at 1 and bindings[1] is cast to ScrollView for scrollContainer.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scroll_container, 1);
    sViewsWithIds.put(R.id.text_thirteen, 2);
    sViewsWithIds.put(R.id.panel_three, 3);
    sViewsWithIds.put(R.id.avatar_image, 4);
    sViewsWithIds.put(R.id.text_sixteen, 5);
    sViewsWithIds.put(R.id.guideline_three, 6);
    sViewsWithIds.put(R.id.layout_five, 7);
    sViewsWithIds.put(R.id.text_seven, 8);
    sViewsWithIds.put(R.id.guideline_one, 9);
    sViewsWithIds.put(R.id.panel_four, 10);
    sViewsWithIds.put(R.id.edit_field_eight, 11);
    sViewsWithIds.put(R.id.icon_four, 12);
    sViewsWithIds.put(R.id.guideline_seven, 13);
    sViewsWithIds.put(R.id.radio_group, 14);
    sViewsWithIds.put(R.id.radio_one, 15);
    sViewsWithIds.put(R.id.radio_two, 16);
    sViewsWithIds.put(R.id.icon_six, 17);
    sViewsWithIds.put(R.id.edit_field_nine, 18);
    sViewsWithIds.put(R.id.icon_five, 19);
    sViewsWithIds.put(R.id.guideline_six, 20);
    sViewsWithIds.put(R.id.edit_field_six, 21);
    sViewsWithIds.put(R.id.icon_two, 22);
    sViewsWithIds.put(R.id.guideline_five, 23);
    sViewsWithIds.put(R.id.edit_field_seven, 24);
    sViewsWithIds.put(R.id.icon_three, 25);
    sViewsWithIds.put(R.id.guideline_four, 26);
    sViewsWithIds.put(R.id.panel_one, 27);
    sViewsWithIds.put(R.id.layout_six, 28);
    sViewsWithIds.put(R.id.edit_field_three, 29);
    sViewsWithIds.put(R.id.guideline_eight, 30);
    sViewsWithIds.put(R.id.layout_four, 31);
    sViewsWithIds.put(R.id.edit_field_two, 32);
    sViewsWithIds.put(R.id.guideline_end, 33);
    sViewsWithIds.put(R.id.text_eight, 34);
    sViewsWithIds.put(R.id.text_ten, 35);
    sViewsWithIds.put(R.id.text_eleven, 36);
    sViewsWithIds.put(R.id.text_six, 37);
    sViewsWithIds.put(R.id.panel_two, 38);
    sViewsWithIds.put(R.id.layout_eight, 39);
    sViewsWithIds.put(R.id.edit_field_five, 40);
    sViewsWithIds.put(R.id.guideline_form, 41);
    sViewsWithIds.put(R.id.layout_seven, 42);
    sViewsWithIds.put(R.id.text_twelve, 43);
    sViewsWithIds.put(R.id.icon_one, 44);
    sViewsWithIds.put(R.id.guideline_two, 45);
    sViewsWithIds.put(R.id.layout_one, 46);
    sViewsWithIds.put(R.id.image_first, 47);
    sViewsWithIds.put(R.id.text_three, 48);
    sViewsWithIds.put(R.id.guideline_top, 49);
    sViewsWithIds.put(R.id.layout_two, 50);
    sViewsWithIds.put(R.id.image_second, 51);
    sViewsWithIds.put(R.id.text_four, 52);
    sViewsWithIds.put(R.id.guideline_middle, 53);
    sViewsWithIds.put(R.id.layout_three, 54);
    sViewsWithIds.put(R.id.image_third, 55);
    sViewsWithIds.put(R.id.text_five, 56);
    sViewsWithIds.put(R.id.guideline_bottom, 57);
    // The edit_input view takes slot 58, which the constructor passes as the editFieldFour
    // argument; no edit_field_four id appears in this map.
    sViewsWithIds.put(R.id.edit_input, 58);
    sViewsWithIds.put(R.id.text_one, 59);
    sViewsWithIds.put(R.id.text_two, 60);
    sViewsWithIds.put(R.id.edit_field_one, 61);
    sViewsWithIds.put(R.id.text_nine, 62);
    sViewsWithIds.put(R.id.text_fifteen, 63);
    sViewsWithIds.put(R.id.text_fourteen, 64);
    sViewsWithIds.put(R.id.layout_nine, 65);
    sViewsWithIds.put(R.id.frame_one, 66);
    sViewsWithIds.put(R.id.icon_seven, 67);
    sViewsWithIds.put(R.id.label_fourth, 68);
    sViewsWithIds.put(R.id.label_first, 69);
    sViewsWithIds.put(R.id.frame_two, 70);
    sViewsWithIds.put(R.id.icon_eight, 71);
    sViewsWithIds.put(R.id.label_fifth, 72);
    sViewsWithIds.put(R.id.label_second, 73);
    sViewsWithIds.put(R.id.frame_three, 74);
    sViewsWithIds.put(R.id.icon_nine, 75);
    sViewsWithIds.put(R.id.label_sixth, 76);
    sViewsWithIds.put(R.id.label_third, 77);
    sViewsWithIds.put(R.id.panel_five, 78);
    // submit_button takes the highest slot, 79, so the array passed to mapBindings needs 80
    // entries.
    sViewsWithIds.put(R.id.submit_button, 79);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;
  /**
   * The root LinearLayout from slot 0; within this class it is used only to clear its tag in the
   * constructor.
   */
  private final LinearLayout mboundView0;

  public ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // mapBindings gets the slot count 80, null for include layouts and the id map; a view to be
    // exposed needs an entry in sViewsWithIds with a slot below this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 80, null, sViewsWithIds));
  }
  private ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view's type in the layout, or construction throws
    // ClassCastException; e.g. the fifth argument, bindings[47], is the view with id image_first
    // and becomes imageFirst as an ImageView.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Guideline) bindings[49]
        , (androidx.constraintlayout.widget.Guideline) bindings[53]
        , (androidx.constraintlayout.widget.Guideline) bindings[57]
        , (androidx.constraintlayout.widget.Guideline) bindings[33]
        , (android.widget.ImageView) bindings[47]
        , (android.widget.ImageView) bindings[51]
        , (android.widget.ImageView) bindings[55]
        , (android.widget.TextView) bindings[69]
        , (android.widget.TextView) bindings[73]
        , (android.widget.TextView) bindings[77]
        , (android.widget.TextView) bindings[68]
        , (android.widget.TextView) bindings[72]
        , (android.widget.TextView) bindings[76]
        , (android.widget.Button) bindings[79]
        , (androidx.constraintlayout.widget.Guideline) bindings[41]
        , (android.widget.EditText) bindings[61]
        , (android.widget.EditText) bindings[32]
        , (android.widget.EditText) bindings[29]
        , (android.widget.EditText) bindings[58]
        , (android.widget.EditText) bindings[40]
        , (android.widget.EditText) bindings[21]
        , (android.widget.EditText) bindings[24]
        , (android.widget.EditText) bindings[11]
        , (android.widget.EditText) bindings[18]
        , (com.qualedex.component.widget.CircleImageView) bindings[4]
        , (android.widget.ImageView) bindings[44]
        , (android.widget.ImageView) bindings[22]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[17]
        , (android.widget.ImageView) bindings[67]
        , (android.widget.ImageView) bindings[71]
        , (android.widget.ImageView) bindings[75]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[54]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[27]
        , (android.widget.LinearLayout) bindings[38]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[66]
        , (android.widget.FrameLayout) bindings[70]
        , (android.widget.FrameLayout) bindings[74]
        , (android.widget.LinearLayout) bindings[78]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[65]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (androidx.constraintlayout.widget.Guideline) bindings[45]
        , (android.widget.ScrollView) bindings[1]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (android.widget.RadioButton) bindings[15]
        , (android.widget.RadioButton) bindings[16]
        , (android.widget.RadioGroup) bindings[14]
        , (androidx.constraintlayout.widget.Guideline) bindings[26]
        , (androidx.constraintlayout.widget.Guideline) bindings[23]
        , (androidx.constraintlayout.widget.Guideline) bindings[20]
        , (androidx.constraintlayout.widget.Guideline) bindings[13]
        , (android.widget.TextView) bindings[59]
        , (android.widget.TextView) bindings[60]
        , (android.widget.TextView) bindings[48]
        , (android.widget.TextView) bindings[52]
        , (android.widget.TextView) bindings[56]
        , (android.widget.TextView) bindings[37]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[34]
        , (android.widget.TextView) bindings[62]
        , (android.widget.TextView) bindings[35]
        , (android.widget.TextView) bindings[36]
        , (android.widget.TextView) bindings[43]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[64]
        , (android.widget.TextView) bindings[63]
        , (android.widget.TextView) bindings[5]
        , (androidx.constraintlayout.widget.Guideline) bindings[30]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root view's tag before setRootTag stores this binding on the root, where
    // DataBindingUtil.getBinding can later find it.
    this.mboundView0.setTag(null);

    setRootTag(root);
    // Sets the dirty flag to 1 and schedules the first executeBindings through requestRebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Writing the flag under this object's lock, the same one hasPendingBindings and
      // executeBindings take, keeps a call from another thread from racing the rebind pass.
      mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings for later instead of binding at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any nonzero value means pending, including the initial -1 that holds until the constructor
      // calls invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No variables or expressions exist to apply, so clearing the flag is the entire binding
      // pass.
      mDirtyFlags = 0x0L;
    }
  }

}
