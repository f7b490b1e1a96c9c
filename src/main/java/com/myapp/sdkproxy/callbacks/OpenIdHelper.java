/*
 * init must run first, because getStore and readDeviceInfo use the context it sets. init also
 * loads the config asset and fills the info map. If the asset cannot be read, config stays null:
 * appid and chid are then never put, so getInfo returns null for them, getPayPoint gives null and
 * getPayPoints gives an empty array. Device values are read again on activity create and after a
 * permission answer, so a grant given later fills them in then, overwriting any earlier values
 * under the same keys.
 */
package com.myapp.sdkproxy.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.IniConfig;
import com.myapp.sdkproxy.util.PreferenceStore;
import com.myapp.sdkproxy.util.StreamUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the INI config asset and the app, device and user values the SDK reports (the info map).
 * Pay points are the lines of the config's [paypoints] section: payId = code,name,price in
 * cents,desc.
 */
public class OpenIdHelper {
	static final String CONFIG_ASSET = "sdkproxy.ini";
	static final int SDK_VERSION_CODE = 1;
	static final String SDK_VERSION_NAME = "1.0.0";

	private static IniConfig config;
	private static Context context;
	/**
	 * Insertion-ordered. getInfoMap hands out this same map, not a copy.
	 */
	private static final Map<String, String> info = new LinkedHashMap<>();
	/** A random id made once per install and kept in the preferences. */
	static final AtomicReference<String> uniqueId = new AtomicReference<>("");

	static void init(Context context) {
		OpenIdHelper.context = context;
		try {
			InputStream in = context.getAssets().open(CONFIG_ASSET);
			config = new IniConfig(new String(StreamUtils.readBytes(in), "UTF-8"));
			in.close();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		info.put("package", context.getPackageName());
		info.put("name", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.put("versionName", packageInfo.versionName);
			// Stored as its decimal string: 12 becomes "12".
			info.put("versionCode", String.valueOf(packageInfo.versionCode));
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		if (config != null) {
			info.put("appid", config.getValue(".", "appid"));
			info.put("chid", config.getValue(".", "chid"));
		}
		info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		PreferenceStore store = getStore("__sdk");
		// Empty means never set, so the id is made only on the first init and reused after that. A
		// random UUID's 36 characters become 32 once the four dashes are removed.
		if (store.getString("unique_id", "").isEmpty()) {
			store.putString("unique_id", UUID.randomUUID().toString().replace("-", ""));
		}
		// Read back from the store, so the value always matches what was saved.
		uniqueId.set(store.getString("unique_id", ""));
		readDeviceInfo();
	}

	/** The SIM and device values, read only where the app holds READ_PHONE_STATE. */
	private static void readDeviceInfo() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony == null) {
			return;
		}
		// The operator name is stored before the permission check, so it is filled even without
		// the grant.
		info.put("operator", telephony.getNetworkOperatorName());
		// Without the grant, the SIM values keep what an earlier read stored, or stay absent.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			info.put("imei", telephony.getImei());
			info.put("imsi", telephony.getSubscriberId());
			info.put("simsn", telephony.getSimSerialNumber());
			info.put("mobile", telephony.getLine1Number());
		} catch (SecurityException e) {
			// newer systems keep these from apps that are not privileged
			ErrorReporter.report(e);
		}
	}

	static void onCreate(Activity activity) {
		readDeviceInfo();
	}

	static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		readDeviceInfo();
	}

	public static String getInfo(String key) {
		return info.get(key);
	}

	static Map<String, String> getInfoMap() {
		return info;
	}

	static IniConfig getConfig() {
		return config;
	}

	static String getOpenId() {
		return info.get("openid");
	}

	static void setOpenId(String openId) {
		info.put("openid", openId);
	}

	static void setUid(String uid) {
		info.put("uid", uid);
	}

	static PreferenceStore getStore(String name) {
		return PreferenceStore.getInstance(context, name);
	}

	static int getSdkVersionCode(Context context) {
		return SDK_VERSION_CODE;
	}

	static String getSdkVersionName(Context context) {
		return SDK_VERSION_NAME;
	}

	static PayPoint getPayPoint(String payId) {
		String value = payPointLines().get(payId);
		// null both for an unknown payId and when there is no config.
		return value != null ? parsePayPoint(value) : null;
	}

	static PayPoint[] getPayPoints() {
		List<PayPoint> list = new ArrayList<>();
		// One PayPoint per line, in the order the section map iterates.
		for (String value : payPointLines().values()) {
			list.add(parsePayPoint(value));
		}
		return list.toArray(new PayPoint[0]);
	}

	/** The config's [paypoints] lines by payId; none without a config or that section. */
	private static Map<String, String> payPointLines() {
		Map<String, String> points = config != null ? config.getSection("paypoints") : null;
		// Always a map, never null, so callers can look up and iterate without a check.
		return points != null ? points : new LinkedHashMap<String, String>();
	}

	/** "code,name,price,desc": the description may hold commas itself. */
	private static PayPoint parsePayPoint(String value) {
		// A limit of 4 keeps later commas in the description: "a,b,100,x,y" gives the description
		// "x,y". A line with fewer than three fields throws ArrayIndexOutOfBoundsException.
		String[] parts = value.split(",", 4);
		// Each field is trimmed: "G1, Gold ,600" gives code "G1", name "Gold", price 600 cents and
		// an empty description. A price that is not an integer throws NumberFormatException.
		return new PayPoint(parts[0].trim(), parts[1].trim(), Integer.parseInt(parts[2].trim()), parts.length > 3 ? parts[3].trim() : "");
	}
}
