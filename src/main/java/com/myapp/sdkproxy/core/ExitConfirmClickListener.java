package com.myapp.sdkproxy.core;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	
    final ExitDialogTask owner;
    
    ExitConfirmClickListener(ExitDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onExitConfirm();
    }
}
