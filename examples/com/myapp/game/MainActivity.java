/*
 * Hands each activity lifecycle callback and each result to SdkManager, so the SDK sees the same
 * events as the game. On create, start, restart and resume, super runs first and SdkManager
 * follows. On pause, stop and destroy, SdkManager runs before super.
 */
package com.myapp.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.myapp.sdkproxy.callbacks.SdkManager;

/**
 * An example game's activity: it does the host's part and no more, handing its lifecycle and
 * results to the SDK.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume(this);
    }

    @Override
    protected void onPause() {
        // SdkManager is called before super.onPause, the reverse of the order in onResume.
        SdkManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results and permission answers reach the SDK only after the framework's own handling,
        // with the arguments unchanged.
        SdkManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
