/*
 * Wraps PackageManager queries, builds intents to install, uninstall, open a market page or open a
 * URL, and reads details from an APK archive into ApkInfo. parseApkFile loads the hidden
 * PackageParser class by reflection, parses the archive, then builds a separate AssetManager and
 * Resources on the archive path to load its icon and label. It then fills in the signature and
 * version through the public getPackageArchiveInfo call. isSignatureMatch joins the two halves by
 * comparing getSignature for this app with the signature that parseApkFile found. No state is
 * shared beyond two constant class names.
 */
package com.pelvavan.tools.supermoney.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.pelvavan.tools.framework.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 包操作相关工具类
 */
public class PackageUtils {

	/**
	 * Hidden framework class, reached only through Class.forName in parseApkFile. If it or its
	 * parsePackage method cannot be found, the exception is caught there and null is returned.
	 */
	private static final String PACKAGE_PARSER_CLASS_NAME = "android.content.pm.PackageParser";

	/**
	 * Created through its no-argument constructor in parseApkFile so that addAssetPath can point
	 * it at the archive instead of this app's own resources.
	 */
	private static final String ASSET_MANAGER_CLASS_NAME = "android.content.res.AssetManager";

	/**
	 * 根据包名返回应用程序的相关信息
	 * 
	 * @param pm
	 * @param packageName
	 *            包名
	 * @return
	 */
	public static ApplicationInfo queryApplicationInfo(
			final PackageManager pm, final String packageName) {
		// A package that is not installed raises NameNotFoundException, which is swallowed, so
		// callers only see null.
		try {
			final ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			if (ai != null)
				return ai;
		} catch (final NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * 获取应用程序签名
	 * 
	 * @param context
	 * @return
	 */
	public static String getSignature(Context context) {
		// Returns the first signer of this app as text from Signature.toCharsString. It gives null
		// when the package info has no signatures or the lookup fails.
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		String name = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (packageInfo == null || packageInfo.signatures == null
					|| packageInfo.signatures.length <= 0) {
				return null;
			}
			Signature signature = packageInfo.signatures[0];
			name = signature.toCharsString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 判断签名是否一致
	 * 
	 * @param context
	 * @param apkPath
	 *            apk路径
	 * @return
	 */
	public static boolean isSignatureMatch(Context context, String apkPath) {
		// Gives null for a missing file, a path without the .apk suffix, a parse failure or an
		// archive with no icon, and each of these makes the method return false.
		ApkInfo apkInfo = parseApkFile(context, apkPath);
		if (apkInfo != null) {
			String selfSignature = getSignature(context);
			String targetSignature = apkInfo.getSignature();
			// Compares first signers only. An archive that cannot be parsed gives false, and a
			// missing signature, the archive's or this app's, compares unequal.
			return selfSignature != null && selfSignature.equalsIgnoreCase(targetSignature);
		}
		return false;
	}

	/**
	 * 返回程序的相关信息
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static ApplicationInfo getApplicationInfo(final Context context,
			final String packageName) {
		final PackageManager pm = context.getPackageManager();
		return queryApplicationInfo(pm, packageName);
	}

	/**
	 * 安装程序
	 * 
	 * @param activity
	 * @param path
	 *            文件路径
	 */
	public static void installApk(Activity activity, final String path) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		String url = path;
		if (!path.startsWith("file://")) {
			url = "file://" + path;
		}
		intent.setDataAndType(Uri.parse(url),
				"application/vnd.android.package-archive");
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 卸载程序
	 * 
	 * @param activity
	 * @param packageName
	 *            包名
	 */
	public static void uninstallApk(final Activity activity,
			final String packageName, int requestCode) {
		final Intent intent = new Intent(Intent.ACTION_DELETE);
		// Builds a URI of the form "package:<name>", which ACTION_DELETE uses to choose the app to
		// remove.
		intent.setData(Uri.parse("package:".concat(packageName)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开market
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void openMarket(Context context, String packageName) {
		final Intent intent = createMarketIntent(packageName);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Runs when no activity can handle the market URI, and shows a long toast instead of
			// letting the exception escape.
			Toast.makeText(context, R.string.no_market_found,
					Toast.LENGTH_LONG).show();
		}
	}

	public static void openUrl(Context context, final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no activity handles the URL, the same no_market_found string is shown.
			Toast.makeText(context, R.string.no_market_found,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Create an intent for the market view of the given package
	 * 
	 * @param packageName
	 * @return
	 */
	public static Intent createMarketIntent(String packageName) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		return intent;
	}

	/**
	 * 解析APK文件
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static ApkInfo parseApkFile(final Context context, final String path) {
		System.out.println(path);
		final File file = new File(path);
		ApkInfo apkInfo = null;
		// The suffix check ignores case under Locale.ROOT, so "App.APK" is accepted.
		if (file.exists() && path.toLowerCase(Locale.ROOT).endsWith(".apk")) {
			try {
				final Class<?> pkgParserCls = Class
						.forName(PACKAGE_PARSER_CLASS_NAME);
				final Constructor<?> constructor = pkgParserCls
						.getConstructor(String.class);
				final Object packageParser = constructor.newInstance(path);

				final DisplayMetrics metrics = new DisplayMetrics();
				metrics.setToDefaults();
				// Looks up the four-argument parsePackage(File, String, DisplayMetrics, int) and
				// calls it with flags 0. Any NoSuchMethodException or invoke failure goes to the
				// catch at the end.
				final Method method = pkgParserCls.getDeclaredMethod(
						"parsePackage", new Class[] { File.class, String.class,
								DisplayMetrics.class, int.class });
				final Object pkg = method.invoke(packageParser, new File(path),
						path, metrics, 0);
				if (pkg != null) {
					final Field appInfoFld = pkg.getClass().getDeclaredField(
							"applicationInfo");
					if (appInfoFld.get(pkg) != null) {
						final ApplicationInfo info = (ApplicationInfo) appInfoFld
								.get(pkg);
						final Class<?> assetMagCls = Class
								.forName(ASSET_MANAGER_CLASS_NAME);
						// A new AssetManager holding only the archive path lets the lookups below
						// resolve the archive's own resource IDs.
						final Object assetMag = assetMagCls.newInstance();
						final Method assetMag_addAssetPathMtd = assetMagCls
								.getDeclaredMethod("addAssetPath", String.class);
						assetMag_addAssetPathMtd.invoke(assetMag, path);

						final Resources res = context.getResources();
						// Chooses the Resources constructor from the runtime classes of the asset
						// manager, metrics and configuration. The archive's resources therefore
						// resolve against this device's current display and configuration.
						final Constructor<?> resourceConstructor = Resources.class
								.getConstructor(assetMag.getClass(), res
										.getDisplayMetrics().getClass(), res
										.getConfiguration().getClass());
						final Resources resources = (Resources) resourceConstructor
								.newInstance(assetMag, res.getDisplayMetrics(),
										res.getConfiguration());
						apkInfo = new ApkInfo();
						if (info != null) {
							// An archive without an icon resource gives null, even though apkInfo
							// has already been created.
							if (info.icon != 0) {
								final Drawable icon = resources
										.getDrawable(info.icon);
								apkInfo.setIcon(icon);
							} else {
								return null;
							}

							if (info.labelRes != 0) {
								final CharSequence label = resources
										.getText(info.labelRes);
								// The cast needs the label text to be a String. Any other
								// CharSequence throws ClassCastException, and the catch below
								// turns that into null.
								apkInfo.setLabel((String) label);
							} else {
								// Without a label resource the file name minus its last extension
								// is used, so "game.v2.apk" becomes "game.v2".
								final String fileName = file.getName();
								apkInfo.setLabel(fileName.substring(0,
										fileName.lastIndexOf(".")));
							}
							apkInfo.setPackageName(info.packageName);
							PackageManager pm = context.getPackageManager();
							// Signature and version come from the public archive API. Only the
							// first signer is kept, and the version fields stay at their defaults
							// when this returns null.
							PackageInfo packageInfo = pm.getPackageArchiveInfo(
									path, PackageManager.GET_SIGNATURES);
							if (packageInfo != null) {
								if (packageInfo.signatures != null
										&& packageInfo.signatures.length > 0) {
									Signature signature = packageInfo.signatures[0];
									String signatureStr = signature
											.toCharsString();
									apkInfo.setSignature(signatureStr);
								}
								apkInfo.setVersionName(packageInfo.versionName);
								apkInfo.setVersionCode(packageInfo.versionCode);
							}
							return apkInfo;
						}
					}
				}
			} catch (final Exception e) {
				// Any reflection, resource or cast failure is logged here, and control falls
				// through to the null return.
				e.printStackTrace();
			}
		} else {
			System.out.println("file path is not correct");
		}
		return null;
	}

	/**
	 * Plain holder filled in by parseApkFile. signature and versionName can stay null and
	 * versionCode can stay 0 when the archive info lacks them.
	 */
	public static class ApkInfo {
		private Drawable icon;
		private String label;
		private String packageName;
		private String versionName;
		private int versionCode;
		private String signature;

		public int getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getVersionName() {
			return versionName;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public Drawable getIcon() {
			return icon;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}

	}
}
