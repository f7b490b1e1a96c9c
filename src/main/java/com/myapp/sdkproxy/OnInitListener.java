/*
 * BackgroundTask calls onInitSuccess on each registered listener, even after a failed fetch.
 */
package com.myapp.sdkproxy;

public interface OnInitListener {
	void onInitSuccess();

	void onInitFailure(int code, String msg);
}
