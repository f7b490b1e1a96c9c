package com.myapp.sdkproxy;

import android.app.Activity;

import com.myapp.sdkproxy.callbacks.OpenIdHelper;
import com.myapp.sdkproxy.callbacks.SdkManager;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * What the SDK's screens, clients and extensions call; each call hands on to SdkManager.
 */
public class SdkProxy {

	/** The config JSON from the backend, without its "ext" part. */
	public static String getConfig() {
		return SdkManager.getConfigJsonWithoutExt();
	}

	/** A value of the INI config asset. */
	public static String getAppInfo(String section, String key) {
		return SdkManager.getConfigValue(section, key);
	}

	public static void setAppInfo(String key, String value) {
		SdkManager.setConfigValue(key, value);
	}

	public static String getAppName() {
		return OpenIdHelper.getInfo("name");
	}

	public static String getAppVersionName() {
		return SdkManager.getVersionName();
	}

	public static String getAppVersionCode() {
		return SdkManager.getVersionCode();
	}

	public static String getChannel() {
		return SdkManager.getChannel();
	}

	public static void excode(Activity activity, String code, OnExcodeListener listener) {
		SdkManager.excode(activity, code, listener);
	}

	public static void login(Activity activity, String username, String password, OnLoginListener listener) {
		SdkManager.loginWithAccount(activity, username, password, listener);
	}

	public static void signup(Activity activity, String username, String password, OnLoginListener listener) {
		SdkManager.registerAccount(activity, username, password, listener);
	}

	/** Shows the text in a short toast, from any thread. */
	public static void showToast(String message) {
		SdkManager.postMessage(message);
	}

	public static void showToast(Activity activity, String message, int duration) {
		SdkManager.showToast(activity, message, duration);
	}

	public static void onAgreePrivacy(Activity activity) {
		ExtensionManager.dispatchAgreePrivacy(activity);
	}
}
