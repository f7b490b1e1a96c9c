/*
 * Shows a test payment dialog that charges nothing. It displays the product's name and price and
 * lets the tester choose failure or success, or cancel the dialog.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;
import android.app.AlertDialog;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;

class PayTestDialog implements Runnable {
	final String productCode;
	final Activity activity;
	final PayOrder order;
	final OnPayListener listener;

    PayTestDialog(String productCode, Activity activity, PayOrder order, OnPayListener listener) {
    	this.productCode = productCode;
    	this.activity = activity;
    	this.order = order;
    	this.listener = listener;
    }

	@Override
	public void run() {
		// When the product code matches a pay point, its localized name and price are shown.
		// Otherwise the order's name is shown, with its amount formatted by SdkManager and "元"
		// appended.
		PayPoint pp = SdkManager.findPayPoint(productCode);
    	AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
    	dialog.setTitle("测试");
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append("商品：").append(pp != null ? pp.getLocalizedName() : order.getName())
			.append("\n价格：").append(pp != null ? pp.getLocalizedPriceString() : SdkManager.formatPrice(order.getAmount()) + "元")
			.append("\n测试中，不实际支付，请直接选择结果？");
    	dialog.setMessage(sb.toString());
    	
    	// Each of the three handlers receives this object, whose fields carry the order and the
    	// pay listener.
    	dialog.setNegativeButton("失败", new PayTestFailureListener(this));
    	dialog.setPositiveButton("成功", new PayTestSuccessListener(this));
    	dialog.setOnCancelListener(new PayTestCancelListener(this));
    	dialog.show();
	}
}
