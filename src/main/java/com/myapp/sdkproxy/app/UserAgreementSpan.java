/*
 * Clickable span that opens PrivacyActivity on each tap, passing a freshly built address as the
 * "url" extra, the same way PrivacyPolicySpan does for its page.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.myapp.sdkproxy.SdkProxy;

import java.util.Locale;

class UserAgreementSpan extends ClickableSpan {
	final Activity activity;

	UserAgreementSpan(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// The locale part is language_country, e.g. zh_CN, and an empty country leaves a trailing
		// underscore. Backticks are removed before the extra is set.
		String url = "h`t`t`p`s`:`/`/`o`p`e`n`.`s`d`k`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`o`t`o`c`o`l`?`p`i`d="
				+ SdkProxy.getAppInfo(".", "program_id") + "`&`c`i`d="
				+ SdkProxy.getChannel() + "`&`l`a`n`g="
				+ Locale.getDefault().getLanguage() + "_"
				+ Locale.getDefault().getCountry();
		Intent intent = new Intent(activity, PrivacyActivity.class);
		intent.putExtra("url", url.replace("`", ""));
		activity.startActivity(intent);
	}
}
