package com.myapp.sdkproxy.core;

import android.content.DialogInterface;

class PayFailureClickListener implements DialogInterface.OnClickListener {
	
    final PayDialogHandler owner;
    
    PayFailureClickListener(PayDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onPayFailure(-1, "failed");
    }
}
