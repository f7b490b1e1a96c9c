/*
 * Click handler for the help screen's close action: it finishes HelpActivity's hostActivity, not
 * the HelpActivity object itself.
 */
package com.myapp.sdkproxy.app;

import android.view.View;

class HelpCloseClickListener implements View.OnClickListener {

	final HelpActivity activity;

	HelpCloseClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hostActivity.finish();
	}

}
