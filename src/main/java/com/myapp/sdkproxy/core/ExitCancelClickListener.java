package com.myapp.sdkproxy.core;

import android.content.DialogInterface;

class ExitCancelClickListener implements DialogInterface.OnClickListener {
	
    final ExitDialogTask owner;
    
    ExitCancelClickListener(ExitDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onExitCancel();
    }
}
