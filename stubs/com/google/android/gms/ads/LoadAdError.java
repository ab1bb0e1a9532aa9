// Stand-in for Google Mobile Ads' LoadAdError: an AdError from a load that reached no ad server.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public Object getResponseInfo() {
        return null;
    }
}
