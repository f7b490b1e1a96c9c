package com.myapp.sdkproxy.core;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnCancelListener {
	
    final PayDialogHandler owner;
    
    PayCancelListener(PayDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.listener.onPayCanceled();
    }
}
