/*
 * Login outcomes, plus later events: logout, and user data being loaded or updated.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnLoginListener {
	void onSuccess(JSONObject userData);

	void onFailure(String errorMessage);

	void onLogout();

	void onUserDataLoaded(JSONObject userData);

	void onUserDataUpdate(JSONObject userData);
}
