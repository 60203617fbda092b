package com.qualedex.application.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows the list's vertical scroll to slide a header out of the way: onMoved reports how far
 * (0 to threshold) the header should be moved while scrolling; when scrolling stops the header
 * snaps fully out (onHide) or back (onShow), whichever is nearer.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private int distance = 0;

    public RecyclerScrollListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onMoved(int distance);

    /** Shows the header again and starts counting from zero, e.g. after the list is reloaded. */
    public void reset() {
        distance = 0;
        onShow();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int next = Math.max(0, Math.min(threshold, distance + dy));
        if (next != distance) {
            distance = next;
            onMoved(distance);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (distance > threshold / 2) {
            distance = threshold;
            onHide();
        } else {
            distance = 0;
            onShow();
        }
    }
}
