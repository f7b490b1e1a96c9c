/*
 * Dialog button handler that tells the owning ExitConfirmTask's listener the exit was confirmed,
 * whichever button was pressed.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	
    final ExitConfirmTask owner;
    
    ExitConfirmClickListener(ExitConfirmTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onExitConfirm();
    }
}
