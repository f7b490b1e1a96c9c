/*
 * Outcome of an excode request: a JSON result, an error, or cancellation.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnExcodeListener {
	void onSuccess(JSONObject result);

	void onFailure(String errorMessage);

	void onCanceled();
}
