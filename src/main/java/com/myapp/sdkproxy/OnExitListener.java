/*
 * Hears whether the user confirmed or cancelled leaving the game.
 */
package com.myapp.sdkproxy;

public interface OnExitListener {
	void onExitConfirm();

	void onExitCancel();
}
