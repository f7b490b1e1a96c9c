/*
 * Builds the dialog from a style and layout that ResourceLookup finds by name. It keeps the
 * message view, so setMessage can change the text after construction.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.myapp.sdkproxy.util.ResourceLookup;

/**
 * A spinner with a message, shown while a request is under way.
 */
public class ProgressDialog extends Dialog {
	private final TextView messageView;

	public ProgressDialog(Activity activity) {
		super(activity, ResourceLookup.getResourceId("R.style.DialogTheme"));
		setContentView(ResourceLookup.getResourceId("R.layout._dialog_progress"));
		// The id is looked up inside the layout just set, so setContentView must come first.
		messageView = findViewById(ResourceLookup.getResourceId("R.id._progress_dialog_message"));
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
