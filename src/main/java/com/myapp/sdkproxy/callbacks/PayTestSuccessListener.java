/*
 * Reports a payment success to the owning PayTestDialog's listener on click; the dialog and the
 * button index passed in are ignored.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.DialogInterface;

class PayTestSuccessListener implements DialogInterface.OnClickListener {
	
    final PayTestDialog owner;
    
    PayTestSuccessListener(PayTestDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onPaySuccess();
    }
}
