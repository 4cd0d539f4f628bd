package com.pelvavan.tools.supermoney.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtils {

	/** Optional leading plus sign followed by digits */
	private static final Pattern NUMERIC_PATTERN = Pattern
			.compile("(\\+)?([0-9])+");

	/**
	 * Returns false for null input.
	 */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC_PATTERN.matcher(str).matches();
	}

	/**
	 * Gets the file extension.
	 * 
	 * @param path
	 *            the path
	 * @return the file extension
	 */
	public static String getFileExtension(final String path) {
		String extension = "";
		if (path != null) {
			// Takes the text after the last dot, lowercased, so "a/b.PNG" gives "png". A path
			// without a dot gives "" and a null path gives "".
			final int ndx = path.lastIndexOf('.');
			if (ndx > path.lastIndexOf('/')) {
				extension = path.substring(ndx + 1, path.length())
						.toLowerCase(Locale.ROOT);
			}
		}

		return extension;
	}

	/**
	 * Gets the parent path.
	 * 
	 * @param path
	 *            the path
	 * @return the parent path
	 */
	public static String getParentPath(final String path) {
		String parent = path;
		if (parent != null) {
			final int ndx = parent.lastIndexOf('/');
			// "/a/b" gives "/a" and "/a" gives "/". A path without a slash, or a null path, comes
			// back unchanged.
			if (ndx > 0) {
				parent = parent.substring(0, ndx);
			} else if (ndx == 0) {
				parent = "/";
			}
		}
		return parent;
	}

	/**
	 * Gets the file name.
	 * 
	 * @param path
	 *            the path
	 * @return the file name
	 */
	public static String getFileName(final String path) {
		// A null path throws here. A path without a slash is returned whole.
		String name = path;

		final int ndx = name.lastIndexOf("/");
		if (ndx > -1) {
			name = name.substring(ndx + 1, name.length());
		}
		return name;
	}

	/**
	 * Open settings.
	 * 
	 * @param context
	 *            the context
	 */
	public static void openSettings(Context context) {
		// Above SDK level 10 the main settings screen opens, otherwise the wireless settings
		// screen.
		if (DeviceEnv.getSdkInt() > 10) {
			context.startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	/**
	 * 调用object的get方法.
	 * 
	 * @param object
	 *            the object
	 * @param property
	 *            the property
	 * @return the object
	 */
	public static Object invokeGetter(Object object, String property) {
		Object propertyValue = null;
		try {
			// For "name" this calls getName(). The getter must be public and take no arguments. An
			// empty or null property, a missing getter or a failing call is caught and gives null.
			final String first = property.substring(0, 1);
			final String after = property.substring(1, property.length());
			final String getterName = "get" + first.toUpperCase(Locale.ROOT) + after;
			final Method method = object.getClass().getMethod(getterName);
			if (method != null) {
				final Object returnValue = method.invoke(object);
				if (returnValue != null) {
					propertyValue = returnValue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return propertyValue;
	}

	/**
	 * Generate uuid.
	 * 
	 * @return the string
	 */
	public static String generateUuid() {
		UUID randomUUID = UUID.randomUUID();
		String uuid = randomUUID.toString();
		// Hyphens are removed, so the result is 32 hex characters.
		uuid = uuid.replaceAll("-", "");
		return uuid;
	}

	/**
	 * Round double.
	 * 
	 * @param value
	 *            the value
	 * @param digits
	 *            the digits
	 * @return the double
	 */
	public static double roundDouble(double value, int digits) {
		double result = 0;
		// Setting both fraction-digit limits overrides the pattern, so roundDouble(3.14159, 2)
		// gives 3.14.
		NumberFormat nf = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		nf.setMaximumFractionDigits(digits);
		nf.setMinimumFractionDigits(digits);
		String ps = nf.format(value);
		try {
			// Text that does not parse leaves the result at 0.
			result = Double.valueOf(ps);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Pad two digits.
	 * 
	 * @param number
	 *            the number
	 * @return the string
	 */
	public static String padTwoDigits(int number) {
		// 5 gives "05" and 12 gives "12".
		return ((number >= 10) ? String.valueOf(number) : "0" + number);
	}

	/**
	 * Returns null for null, malformed or out-of-range text.
	 */
	public static Long parseLong(String value) {
		Long id = null;
		try {
			id = Long.valueOf(value);
		} catch (Exception e) {

		}
		return id;
	}

	/**
	 * Returns null for null, malformed or out-of-range text.
	 */
	public static Integer parseInt(String value) {
		Integer id = null;
		try {
			id = Integer.valueOf(value);
		} catch (Exception e) {

		}
		return id;
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Nothing is hidden when no view has focus.
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 显示输入框
	 * 
	 * @param view
	 */
	public static void showSoftInput2(Context context, final View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
