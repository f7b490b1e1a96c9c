package com.myapp.sdkproxy.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

    MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default: //do nothing
        }
        super.handleMessage(msg);
    }
}
