/*
 * Stand-in for Tencent ads' (GDT) NativeExpressADView, which no registry serves: the view of one
 * loaded native ad. No ad ever loads here (NativeExpressAD answers onNoAD), so none is made by the
 * stand-in; the class is what the screens hold and call.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final AdData boundData;

    public NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
