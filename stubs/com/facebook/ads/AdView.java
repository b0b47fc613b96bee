// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** A banner container that stays empty: no listener is set, so a load that gets no fill changes nothing. */
public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
