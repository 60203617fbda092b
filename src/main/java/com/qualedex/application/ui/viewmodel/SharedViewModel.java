/*
 * Reference-counted base for view models shared by several owners: subclasses call acquire once
 * per owner, and each onCleared from an owner's store releases one reference. When the count
 * reaches zero, releaseCallback runs if set, then onLastRelease.
 */
package com.qualedex.application.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedViewModel extends ViewModel {

    private Runnable releaseCallback;

    //引用计数
    private AtomicInteger refCount = new AtomicInteger(0);

    protected SharedViewModel() {
    }

    /**
     * 增加引用计数
     */
    protected final int acquire() {
        return refCount.incrementAndGet();
    }

    /**
     * 减少引用计数
     */
    private final int release() {
        int current = refCount.decrementAndGet();
        if (current == 0) {
            if (releaseCallback != null) {
                releaseCallback.run();
            }
            onLastRelease();
        } else if (current < 0) {
            current = 0;
            refCount.set(current);
        }
        return current;
    }

    protected abstract void onLastRelease();

    @Override
    protected final void onCleared() {
        release();
    }
}
