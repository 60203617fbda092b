/*
 * Maps this module's data-binding layouts to their generated binding classes. A static table turns
 * the one known layout resource id into a local index; getDataBinder checks the view's tag and
 * then builds a LayoutTopSnackBarBinding. getLayoutId does the reverse lookup from a tag to a
 * resource id. Layouts that are not in the table give null or 0, and collectDependencies supplies
 * the base adapters mapper.
 */
package com.qualedex.component;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.qualedex.component.R;

import databinding.LayoutTopSnackBarBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so local indexes start at 1 and 0 means the
     * layout does not belong to this table.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.layout_top_snack_bar, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Any tag other than this exact string is rejected for this layout with
                    // IllegalArgumentException instead of returning null.
                    if ("layout/layout_top_snack_bar_0".equals(tag)) {
                        return new LayoutTopSnackBarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_top_snack_bar is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // For a view array only the first view's tag is checked; no binding is built here, so the
        // result is null whenever no exception is thrown.
        if (view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0 && view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A missing or unknown tag gives 0, which the caller can read as no matching layout.
        final Integer tmpVal = InnerLayoutIdLookup.layoutIdsByTag.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Because this is a holder class, the tag map is built only on the first getLayoutId call with
     * a non-null tag.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(1);

        static {
            layoutIdsByTag.put("layout/layout_top_snack_bar_0", R.layout.layout_top_snack_bar);
        }
    }
}
