/*
 * Shows a progress dialog on the calling thread. It then starts ExcodeTask on a new thread,
 * passing this request and the dialog, so the check runs away from the thread that showed the
 * dialog.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.ResourceLookup;

final class ExcodeRequest implements Runnable {
	
	final Activity activity;
	final String excode;
	final OnExcodeListener listener;
	
	ExcodeRequest(Activity activity,String excode,OnExcodeListener listener) {
		this.activity = activity;
		this.excode = excode;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 显示正在进行上网查询的屏幕
		final ProgressDialog dialog = new ProgressDialog(activity);
		// Neither back nor a touch outside closes the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceLookup.getResourceId("R.string.excode_checking")));
		dialog.show();
		// 启动线程进行验证
		Thread worker = new Thread(new ExcodeTask(this, dialog));
		worker.start();
	}

}
