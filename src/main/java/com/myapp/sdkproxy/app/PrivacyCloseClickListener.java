/*
 * Click listener that closes the screen by finishing the PrivacyActivity given to its constructor.
 */
package com.myapp.sdkproxy.app;

import android.view.View;

class PrivacyCloseClickListener implements View.OnClickListener{final PrivacyActivity activity;PrivacyCloseClickListener(PrivacyActivity activity){this.activity=activity;}@Override public void onClick(View v){activity.finish();}}
