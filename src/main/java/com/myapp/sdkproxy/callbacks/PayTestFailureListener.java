/*
 * Turns a click on any button it is set on into a payment failure with code -1 and message
 * "failed" for the owner's listener, whatever index arrives.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.DialogInterface;

class PayTestFailureListener implements DialogInterface.OnClickListener {
	
    final PayTestDialog owner;
    
    PayTestFailureListener(PayTestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onPayFailure(-1, "failed");
    }
}
