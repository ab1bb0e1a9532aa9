// Stand-in for Google Mobile Ads' AdSize: an anchored adaptive banner keeps the given width and is 50 high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
