/*
 * Reads device and subscriber identifiers from TelephonyManager, either raw or joined into one
 * string.
 */
package com.pelvavan.tools.supermoney.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

	/**
	 * Starts from the device ID or "unknown_device_id" when that is null, and appends the
	 * subscriber ID when present. A device ID "D" and subscriber "S" give "DS".
	 */
	public static String getUniqueDeviceId(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String deviceId = tm.getDeviceId();
		String tmDevice = "unknown_device_id";
		if (deviceId != null) {
			tmDevice = deviceId;
		}
		final String imsi = tm.getSubscriberId();
		if (imsi != null) {
			tmDevice = tmDevice.concat(imsi);
		}
		return tmDevice;
	}

	public static String getDeviceId2(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getSubscriberId2(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
}
