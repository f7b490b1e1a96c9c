/*
 * Dialog button handler that tells the owning ExitConfirmTask's listener the exit was cancelled,
 * whichever button was pressed.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.DialogInterface;

class ExitCancelClickListener implements DialogInterface.OnClickListener {
	
    final ExitConfirmTask owner;
    
    ExitCancelClickListener(ExitConfirmTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listener.onExitCancel();
    }
}
