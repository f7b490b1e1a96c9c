/*
 * Consent screen that sets RESULT_OK when the user agrees and RESULT_CANCELED when they decline.
 * If ProtocolPrefs already records agreement, onCreate returns RESULT_OK at once. Otherwise it
 * inflates an orientation-specific layout, and initViews wires the buttons and the linked text.
 * Agreement is committed to ProtocolPrefs and reported to SdkProxy.onAgreePrivacy before the
 * screen finishes.
 */
package com.myapp.sdkproxy.app;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.prefs.ProtocolPrefs;
import com.myapp.sdkproxy.util.ResourceLookup;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only one panel is visible at a time: mainLayout first, then confirmLayout after Cancel.
	 */
	private LinearLayout mainLayout, confirmLayout;
	private Button btnCancel, btnConfirm, btnDisagree, btnAgree;

	/**
	 * Must run after setContentView, since every view is found by id in the inflated layout.
	 */
	private void initViews() {
		mainLayout = (LinearLayout) findViewById(ResourceLookup
				.getResourceId("R.id._protocol_content_1"));
		confirmLayout = (LinearLayout) findViewById(ResourceLookup
				.getResourceId("R.id._protocol_content_2"));
		mainLayout.setVisibility(View.VISIBLE);
		confirmLayout.setVisibility(View.GONE);

		btnCancel = (Button) findViewById(ResourceLookup
				.getResourceId("R.id.btn_protocol_cancel"));
		btnConfirm = (Button) findViewById(ResourceLookup
				.getResourceId("R.id.btn_protocol_confirm"));
		btnDisagree = (Button) findViewById(ResourceLookup
				.getResourceId("R.id.btn_protocol_disagree"));
		btnAgree = (Button) findViewById(ResourceLookup
				.getResourceId("R.id.btn_protocol_agree"));
		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnDisagree.setOnClickListener(this);
		btnAgree.setOnClickListener(this);

		TextView contentTextView = (TextView) findViewById(ResourceLookup
				.getResourceId("R.id.protocol_content"));
		SpannableStringBuilder strb = new SpannableStringBuilder();
		strb.append("我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，在您使用前，请务必阅读我们的《用户协议》和《隐私条款》。");
		UserAgreementSpan agreementLink = new UserAgreementSpan(this);
		PrivacyPolicySpan privacyLink = new PrivacyPolicySpan(this);
		// End-exclusive character offsets into the sentence above: 46 to 52 span the first
		// bracketed title and 53 to 59 the second, brackets included. Any edit to the text needs
		// new offsets.
		strb.setSpan(agreementLink, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strb.setSpan(privacyLink, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Separate span objects are needed, because setting the same span object again moves it
		// rather than adding a second range.
		ForegroundColorSpan agreementColor = new ForegroundColorSpan(
				Color.parseColor("#0091FF"));
		ForegroundColorSpan privacyColor = new ForegroundColorSpan(
				Color.parseColor("#0091FF"));
		strb.setSpan(agreementColor, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		strb.setSpan(privacyColor, 53, 59, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		contentTextView.setText(strb);
	}

	@Override
	public void onClick(View v) {
		// Cancel does not finish; it swaps to the confirm panel and returns.
		if (v == btnCancel) {
			mainLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Confirm and Agree share this path, and the committed flag makes the next onCreate finish
		// at once.
		if (v == btnConfirm || v == btnAgree) {
			ProtocolPrefs.getInstance(this).setAgreed(true);
			SdkProxy.onAgreePrivacy(this);
			setResult(RESULT_OK);
		} else if (v == btnDisagree) {
			setResult(RESULT_CANCELED);
		} else {
			// Unknown views return without setting a result or finishing.
			return;
		}
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ProtocolPrefs.getInstance(this).isAgreed()) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		int orientation = this.getResources().getConfiguration().orientation;
		// Any orientation other than portrait, including undefined, gets the landscape layout.
		int id = orientation == Configuration.ORIENTATION_PORTRAIT ? ResourceLookup
				.getResourceId("R.layout._protocol_activity")
				: ResourceLookup
						.getResourceId("R.layout._protocol_activity_land");
		setContentView(id);
		// With outside touches ignored and the back key swallowed, only the buttons close the
		// screen.
		this.setFinishOnTouchOutside(false);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截后退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
