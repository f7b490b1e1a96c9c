/*
 * Clickable span that, on each tap, builds a page address from SdkProxy.getAppInfo(".",
 * "program_id"), SdkProxy.getChannel() and the default locale written as language_country. It then
 * strips every backtick from the address and starts PrivacyActivity with the result under the
 * "url" extra.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.myapp.sdkproxy.SdkProxy;

import java.util.Locale;

class PrivacyPolicySpan extends ClickableSpan{final Activity activity;PrivacyPolicySpan(Activity activity){this.activity=activity;}@Override public void onClick(View arg0){String url="h`t`t`p`s`:`/`/`o`p`e`n`.`s`d`k`p`o`r`t`a`l`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d="+SdkProxy.getAppInfo(".","program_id")+"`&`c`i`d="+SdkProxy.getChannel()+"`&`l`a`n`g="+Locale.getDefault().getLanguage()+"_"+Locale.getDefault().getCountry();Intent intent=new Intent(activity,PrivacyActivity.class);intent.putExtra("url",url.replace("`",""));activity.startActivity(intent);}}
