package com.myapp.sdkproxy.core;

import android.app.Activity;
import android.app.ProgressDialog;

import com.myapp.sdkproxy.OnExcodeListener;

final class ExcodeTask implements Runnable {
	
	final Activity activity;
	final String excode;
	final OnExcodeListener listener;
	
	ExcodeTask(Activity activity,String excode,OnExcodeListener listener) {
		this.activity = activity;
		this.excode = excode;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 显示正在进行上网查询的屏幕
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(SdkManager.getResourceId(activity, "R.string.excode_checking")));
		dialog.show();
		// 启动线程进行验证
		Thread worker = new Thread(new ExcodeRequestTask(this, dialog));
		worker.start();
	}

}
