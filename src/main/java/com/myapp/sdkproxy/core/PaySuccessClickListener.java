package com.myapp.sdkproxy.core;

import android.content.DialogInterface;

class PaySuccessClickListener implements DialogInterface.OnClickListener {
	
    final PayDialogHandler owner;
    
    PaySuccessClickListener(PayDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onPaySuccess();
    }
}
