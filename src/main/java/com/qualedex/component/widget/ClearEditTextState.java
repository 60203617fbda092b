/*
 * Saves a view's hierarchy state next to its parent saved state, so a view tree can be rebuilt
 * after the state is parcelled. The public constructor fills a SparseArray from the given view,
 * writeToParcel stores it after the superclass data, and the private constructor reads both back
 * in that order. restoreHierarchy pushes the array back into a view.
 */
package com.qualedex.component.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public final class ClearEditTextState extends View.BaseSavedState {

    /**
     * ClassLoaderCreator lets the framework pass a loader for app-defined Parcelable entries; the
     * one-argument form passes null, which the private constructor replaces with this class's
     * loader.
     */
    public static final Parcelable.Creator<ClearEditTextState> CREATOR = new Parcelable.ClassLoaderCreator<ClearEditTextState>() {
        @Override
        public ClearEditTextState createFromParcel(Parcel parcel) {
            return new ClearEditTextState(parcel, null);
        }

        @Override
        public ClearEditTextState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ClearEditTextState(parcel, classLoader);
        }

        @Override
        public ClearEditTextState[] newArray(int size) {
            return new ClearEditTextState[size];
        }
    };

    /**
     * Filled by saveHierarchyState and keyed by view id.
     */
    private final SparseArray<Parcelable> hierarchyState;

    /**
     * Restores the save state to the view hierarchy
     */
    public void restoreHierarchy(View view) {
        if (hierarchyState != null) {
            view.restoreHierarchyState(hierarchyState);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must come after super.writeToParcel, because the private constructor reads the
        // superclass state first and then this array.
        out.writeSparseArray(hierarchyState);
    }

    public ClearEditTextState(Parcelable superState, View view) {
        super(superState);
        hierarchyState = new SparseArray<Parcelable>();
        view.saveHierarchyState(hierarchyState);
    }

    private ClearEditTextState(Parcel in, ClassLoader loader) {
        super(in);
        hierarchyState = in.readSparseArray(loader != null ? loader : ClearEditTextState.class.getClassLoader());
    }
}
