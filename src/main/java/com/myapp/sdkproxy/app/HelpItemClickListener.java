/*
 * List item click listener bound at construction to a HelpActivity, which it keeps in a final
 * field.
 */
package com.myapp.sdkproxy.app;

import android.view.View;
import android.widget.AdapterView;

class HelpItemClickListener implements AdapterView.OnItemClickListener {

	final HelpActivity activity;

	HelpItemClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
