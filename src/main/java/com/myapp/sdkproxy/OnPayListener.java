/*
 * Outcome of a pay or subscription call: success, failure with a code, or cancel.
 */
package com.myapp.sdkproxy;

public interface OnPayListener {
	void onPaySuccess();

	void onPayFailure(int code, String message);

	void onPayCanceled();
}
