/*
 * Dismiss handler that, like the close handler, finishes the activity held in HelpActivity's
 * hostActivity field.
 */
package com.myapp.sdkproxy.app;

import android.view.View;

class HelpDismissClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpDismissClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hostActivity.finish();
	}

}
