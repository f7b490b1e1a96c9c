/*
 * A check's outcome: success, or a failure with a code and message.
 */
package com.myapp.sdkproxy;

public interface OnCheckSensitiveListener {
	void onSuccess();

	void onFailure(int code, String msg);
}
