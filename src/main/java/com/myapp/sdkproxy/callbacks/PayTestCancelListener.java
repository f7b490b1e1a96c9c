/*
 * Forwards a cancel of the dialog it is set on to onPayCanceled on the listener of its owning
 * PayTestDialog; the dialog argument is ignored.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.DialogInterface;

class PayTestCancelListener implements DialogInterface.OnCancelListener {
	
    final PayTestDialog owner;
    
    PayTestCancelListener(PayTestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.listener.onPayCanceled();
    }
}
