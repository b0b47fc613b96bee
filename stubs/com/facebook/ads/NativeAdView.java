// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300
    }

    /** An empty view of the template's height. */
    public static View render(Context context, NativeAd ad, Type type) {
        View view = new View(context);
        view.setMinimumHeight((int) (300 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
