// Stand-in for AdMob's AdRequest: not linked here; a request carries nothing the stand-in uses.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
