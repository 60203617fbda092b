/*
 * Stand-in for sectionedrecyclerview's SectionedRecyclerViewAdapter (com.truizlop), which no registry
 * serves: a RecyclerView adapter laid out as sections, each a header row, its item rows and, where
 * hasFooterInSection says so, a footer row. Subclasses give the counts and make/bind each kind.
 */
package com.truizlop.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /** For each adapter position: its section, and its index in the section (-1 header, -2 footer). */
    private int[] sectionForPosition = new int[0];
    private int[] indexInSection = new int[0];
    private int count;

    private void setupIndices() {
        int sections = getSectionCount();
        int total = 0;
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        count = total;
        sectionForPosition = new int[total];
        indexInSection = new int[total];
        int position = 0;
        for (int s = 0; s < sections; s++) {
            sectionForPosition[position] = s;
            indexInSection[position++] = TYPE_SECTION_HEADER;
            for (int i = 0, n = getItemCountForSection(s); i < n; i++) {
                sectionForPosition[position] = s;
                indexInSection[position++] = i;
            }
            if (hasFooterInSection(s)) {
                sectionForPosition[position] = s;
                indexInSection[position++] = TYPE_SECTION_FOOTER;
            }
        }
    }

    @Override
    public int getItemCount() {
        // counted afresh on each call so a change of data shows even before notify is called
        setupIndices();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = indexInSection[position];
        return index == TYPE_SECTION_HEADER ? TYPE_SECTION_HEADER
                : index == TYPE_SECTION_FOOTER ? TYPE_SECTION_FOOTER : TYPE_ITEM;
    }

    public boolean isSectionHeaderPosition(int position) {
        return position < count && indexInSection[position] == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return position < count && indexInSection[position] == TYPE_SECTION_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int section = sectionForPosition[position];
        int index = indexInSection[position];
        if (index == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (index == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, index);
        }
    }

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
