// Stand-in for AdMob's OnInitializationCompleteListener: not linked here.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
