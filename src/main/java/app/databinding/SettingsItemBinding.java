/*
 * Binds a settings screen with a LinearLayout root to the thirty-two view parameters of
 * SwitchSettingsBinding and to a nested ToolbarBinding2. mapBindings fills a thirty-four-slot
 * array: slot 0 is the root, slot 1 is the nested toolbar's view, and slots 2 to 33 come from the
 * id table. The private constructor passes each of slots 2 to 33 to the parent exactly once, in
 * the parent's order rather than slot order. No expressions are bound, so executeBindings only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public class SettingsItemBinding extends SwitchSettingsBinding {

  private static final SparseIntArray sViewsWithIds;

  static {
    // Numbering starts at 2 because slot 0 holds the root and slot 1 the view given to
    // ToolbarBinding2.bind. A new row needs its own slot here, a larger count in the mapBindings
    // call and a matching parameter in the parent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layoutStore, 2);
    sViewsWithIds.put(R.id.settingsText3, 3);
    sViewsWithIds.put(R.id.layoutProfile, 4);
    sViewsWithIds.put(R.id.layoutBindMobile, 5);
    sViewsWithIds.put(R.id.settingsText6, 6);
    sViewsWithIds.put(R.id.settingsText7, 7);
    sViewsWithIds.put(R.id.layoutPassword, 8);
    sViewsWithIds.put(R.id.layoutAccountClose, 9);
    sViewsWithIds.put(R.id.layoutEquipment, 10);
    sViewsWithIds.put(R.id.layoutNightMode, 11);
    sViewsWithIds.put(R.id.timeText, 12);
    sViewsWithIds.put(R.id.settingsSwitchLayout, 13);
    sViewsWithIds.put(R.id.settingsSwitch, 14);
    sViewsWithIds.put(R.id.layoutClearCache, 15);
    sViewsWithIds.put(R.id.settingsText16, 16);
    sViewsWithIds.put(R.id.layoutPermission, 17);
    sViewsWithIds.put(R.id.layoutAppStore, 18);
    sViewsWithIds.put(R.id.layoutAboutUs, 19);
    sViewsWithIds.put(R.id.layoutPrivacy, 20);
    sViewsWithIds.put(R.id.layoutCheckUpdate, 21);
    sViewsWithIds.put(R.id.settingsText22, 22);
    sViewsWithIds.put(R.id.layoutPlatformSdk, 23);
    sViewsWithIds.put(R.id.layoutPhoneInfo, 24);
    sViewsWithIds.put(R.id.layoutSellerService, 25);
    sViewsWithIds.put(R.id.layoutSupplierService, 26);
    sViewsWithIds.put(R.id.settingsRow27, 27);
    sViewsWithIds.put(R.id.settingsText28, 28);
    sViewsWithIds.put(R.id.settingsText29, 29);
    sViewsWithIds.put(R.id.layoutCopyQq, 30);
    sViewsWithIds.put(R.id.layoutLogout, 31);
    sViewsWithIds.put(R.id.layoutIcp, 32);
    sViewsWithIds.put(R.id.settingsText33, 33);
  }

  // views
  private final ToolbarBinding2 mboundView1;
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The count must be at least 34 so that slot 33, used by R.id.settingsText33, exists in the
    // array.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
  }
  private SettingsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast carries the expected type of its view. R.id.layoutLogout is slot 31 and must be a
    // Button, passed seventh; R.id.layoutCopyQq is slot 30 and must be an ImageView, passed sixth.
    // A mismatch throws ClassCastException during construction.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[32]
        , (TextView) bindings[17]
        , (TextView) bindings[10]
        , (ConstraintLayout) bindings[5]
        , (ConstraintLayout) bindings[15]
        , (ImageView) bindings[30]
        , (Button) bindings[31]
        , (TextView) bindings[9]
        , (TextView) bindings[18]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (RelativeLayout) bindings[13]
        , (TextView) bindings[19]
        , (TextView) bindings[26]
        , (TextView) bindings[25]
        , (TextView) bindings[20]
        , (TextView) bindings[23]
        , (TextView) bindings[24]
        , (ConstraintLayout) bindings[11]
        , (ConstraintLayout) bindings[21]
        , (ConstraintLayout) bindings[27]
        , (LinearLayout) bindings[2]
        , (SwitchCompat) bindings[14]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[16]
        , (TextView) bindings[29]
        , (TextView) bindings[28]
        , (TextView) bindings[33]
        , (TextView) bindings[3]
        , (TextView) bindings[12]
        , (TextView) bindings[22]
        );
    // the included toolbar layout is only bound when its view is present
    this.mboundView1 = bindings[1] != null ? ToolbarBinding2.bind((View) bindings[1]) : null;
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag, then setRootTag records this binding on it. markDirty runs last so
    // the first rebind sees every field set.
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public void markDirty() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

}
