/*
 * Shows a two-button dialog that asks whether to leave the game. Each button's click listener gets
 * this task, and through it the activity and the OnExitListener.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;
import android.app.AlertDialog;

import com.myapp.sdkproxy.OnExitListener;

final class ExitConfirmTask implements Runnable {

    final Activity activity;
    final OnExitListener listener;

    ExitConfirmTask(Activity activity, OnExitListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏？");
        // Negative is cancel and positive is confirm; swapping them would invert the answer the
        // listener hears.
        builder.setNegativeButton("取消", new ExitCancelClickListener(this));
        builder.setPositiveButton("是的", new ExitConfirmClickListener(this));
        builder.show();
    }
}
