/*
 * Handles messages on the looper it is given. Code 8001 shows its obj as a short toast on the app
 * context; other codes are ignored.
 */
package com.myapp.sdkproxy.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class MainHandler extends Handler {

    MainHandler(Looper looper) {
		super(looper);
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 8001: // postMessage: show the text to the user
            // msg.obj must be a String or the cast throws.
            Toast.makeText(SdkManager.appContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default: //do nothing
        }
        super.handleMessage(msg);
    }
}
