// Stand-in for AdMob's AdError (com.google.android.gms.ads): not linked here; an error with a
// code, a message and a domain, as the ad callbacks hand it over.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "AdError " + code + " (" + domain + "): " + message;
    }
}
