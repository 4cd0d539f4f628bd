/*
 * Changes the app's look by taking colors and drawables from a separately installed skin package
 * and applying them to views by id. Rule sets keyed by layout id are registered into the static
 * REGISTRY. applyTheme and inflateThemed then look up the set for a layout and pass each rule
 * list, with a ViewFinder, to the matching apply method. The chosen package is kept in shared
 * preferences and in skinContext, a context opened on that package, which loadDrawable and
 * loadColor use to resolve resource names. A broadcast receiver registered at construction lets
 * other components switch the skin.
 */
package com.pelvavan.tools.framework.theme;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.PackageUtils;

/**
 * app 主题包管理类
 * 
 * 
 */
public class ThemeManager {
	private static final String TAG = "AbsThemeManager";
	private static final String TYPE_DRAWABLE = "drawable";
	private static final String TYPE_COLOR = "color";
	private static final String EXTRA_PKG = "pkg";
	private static final String PREF_KEY_SKIN_PACKAGE = "pref_key_curr_skin_package";
	private static final String ACTION_CHANGE_THEME = "com.zdworks.android.zdclock.ACTION_CHANGE_THEME";
	/**
	 * Shared by all instances, mapping a layout resource id to its rule set; registering the same
	 * layout again replaces the earlier set.
	 */
	protected static final SparseArray<ThemeSet> REGISTRY = new SparseArray<ThemeSet>();

	private BroadcastReceiver receiver;

	/**
	 * Holds the application context from the constructor, used for the receiver, inflation and
	 * package lookups.
	 */
	Context context;

	/**
	 * Is null when no skin is usable, and applyThemeRules then does nothing.
	 */
	private Context skinContext;
	private String skinPackage;
	private SharedPreferences prefs;

	protected ThemeManager(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The saved choice is restored first; a saved value equal to this app's own package is
		// cleared so that the built-in resources are used.
		skinPackage = prefs.getString(PREF_KEY_SKIN_PACKAGE, null);
		this.context = context.getApplicationContext();

		if (skinPackage == null || skinPackage.equals(context.getPackageName())) {
			skinPackage = null;
			skinContext = null;
		} else {
			// If the package is no longer installed, createSkinContext only logs, leaving
			// skinContext null, so no rules are applied.
			createSkinContext();
		}
		// The receiver stays registered until unregisterReceiver is called.
		registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(ACTION_CHANGE_THEME);
		receiver = new ThemeChangeReceiver(this);
		context.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver() {
		// A second call does nothing, because the field is cleared after the first.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void createSkinContext() {
		try {
			if (skinPackage != null)
				skinContext = context.createPackageContext(skinPackage,
						Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is logged, not thrown, and skinContext is left unchanged.
			Log.w(TAG, "theme pkg not found " + e.toString());
		}
	}

	/**
	 * Has three outcomes: null or this app's package resets to the default; an installed package
	 * different from the current one becomes the skin; anything else returns without saving. For
	 * example, two calls with the same installed package save only on the first.
	 */
	public void setSkinPackage(String packageName) {
		if (packageName == null || packageName.equals(context.getPackageName())) {
			skinContext = null;
			skinPackage = null;
		} else if (packageName == null
				|| (PackageUtils.getApplicationInfo(context, packageName) != null && !packageName
						.equals(skinPackage))) {
			skinPackage = packageName;
			createSkinContext();
		} else
			return;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_SKIN_PACKAGE, packageName);
		// commit writes synchronously, so the constructor restores this choice on the next start.
		editor.commit();
	}

	/**
	 * Falls back to the default description when no skin is set or the package is no longer
	 * installed; otherwise only the package name is filled in, without a label.
	 */
	public ThemeInfo getCurrentTheme() {
		if (skinPackage == null || skinPackage.equals(context.getPackageName()))
			return ThemeInfo.createDefault(context);

		if (PackageUtils.getApplicationInfo(context, skinPackage) == null)
			return ThemeInfo.createDefault(context);

		ThemeInfo themeInfo = new ThemeInfo(skinPackage);

		return themeInfo;
	}

	public void applyTheme(final Activity activity, int layoutId) {
		// The activity's content view must already be set, since targets are looked up in its
		// window.
		applyThemeRules(layoutId, new ActivityViewFinder(this, activity));
	}

	public interface ViewFinder {
		View find(int viewId);
	}

	/**
	 * Stops when there is no skin or no rules for layoutId. Otherwise each rule group is applied
	 * in turn, and ids not found in the layout are skipped.
	 */
	private void applyThemeRules(int layoutId, ViewFinder finder) {

		if (skinContext == null || skinPackage == null) {
			return;
		}

		ThemeSet ts = REGISTRY.get(layoutId);

		if (ts == null)
			return;

		applyTextColors(ts, finder, ts.textColors);
		applyBackgrounds(ts, finder, ts.backgrounds);
		applyDividers(ts, finder, ts.dividers);
		applySelectors(ts, finder, ts.selectors);
		applyImages(ts, finder, ts.images);
	}

	public View inflateThemed(int layoutId) {
		// With no parent, the returned view is the layout root itself.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		applyThemeRules(layoutId, new InflatedViewFinder(this, view));
		return view;
	}

	public View inflateThemed(int layoutId, ViewGroup viewgroup, boolean flag) {
		View view = LayoutInflater.from(context).inflate(layoutId, viewgroup,
				flag);
		applyThemeRules(layoutId, new ChildViewFinder(this, view));
		return view;
	}

	private void applyTextColors(ThemeSet ts, ViewFinder finder,
			SparseArray<String> colorRuls) {
		if (colorRuls != null) {
			int size = colorRuls.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int id = colorRuls.keyAt(i);

					// Each key is a view id and each value names a color resource in the skin
					// package.
					TextView textview = (TextView) finder.find(id);

					if (textview != null) {
						try {
							// A name that the skin lacks resolves to id 0, for which getColor
							// throws NotFoundException; catching it keeps the view's current
							// color.
							textview.setTextColor(loadColor(colorRuls.get(id)));
						} catch (Resources.NotFoundException e) {
						}
					}
				}
			}
		}
	}

	private void applyBackgrounds(ThemeSet ts, ViewFinder finder,
			SparseArray<String> drawableRuls) {
		if (drawableRuls != null) {
			int size = drawableRuls.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int id = drawableRuls.keyAt(i);

					View view = finder.find(id);

					if (view != null) {
						try {
							// A drawable missing from the skin ends in NotFoundException and
							// leaves the old background in place.
							view.setBackgroundDrawable(loadDrawable(drawableRuls
									.get(id)));
						} catch (Resources.NotFoundException e) {
						}
					}
				}
			}
		}
	}

	private void applyDividers(ThemeSet ts, ViewFinder finder,
			SparseArray<String> drawableRuls) {
		if (drawableRuls != null) {
			int size = drawableRuls.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int id = drawableRuls.keyAt(i);

					View view = finder.find(id);

					if (view != null) {
						try {
							ListView lv = (ListView) view;
							Drawable drawable = loadDrawable(drawableRuls
									.get(id));
							lv.setDivider(drawable);
							// Expandable lists also get the same drawable as their child divider,
							// so group and child rows match.
							if (view instanceof ExpandableListView) {
								((ExpandableListView) view)
										.setChildDivider(drawable);
							}
						} catch (Resources.NotFoundException e) {
						}
					}
				}
			}
		}
	}

	private void applySelectors(ThemeSet ts, ViewFinder finder,
			SparseArray<String> drawableRuls) {
		if (drawableRuls != null) {
			int size = drawableRuls.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int id = drawableRuls.keyAt(i);

					View view = finder.find(id);

					if (view != null) {
						try {
							// Selector rules target list-type views, whose touch highlight is
							// replaced.
							AbsListView alv = (AbsListView) view;
							alv.setSelector(loadDrawable(drawableRuls.get(id)));
						} catch (Resources.NotFoundException e) {
						}
					}
				}
			}
		}
	}

	private void applyImages(ThemeSet ts, ViewFinder finder,
			SparseArray<String> drawableRuls) {
		if (drawableRuls != null) {
			int size = drawableRuls.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					int id = drawableRuls.keyAt(i);

					View view = finder.find(id);

					if (view != null) {
						try {
							// Image rules replace the displayed image, not the background.
							ImageView iv = (ImageView) view;
							iv.setImageDrawable(loadDrawable(drawableRuls
									.get(id)));
						} catch (Resources.NotFoundException e) {
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null when the package isn't installed; otherwise it labels the theme with that
	 * application's label.
	 */
	public ThemeInfo findThemeInfo(String packageName) {
		ThemeInfo themeInfo = null;
		ApplicationInfo applicationInfo = PackageUtils.getApplicationInfo(
				context, packageName);

		if (applicationInfo != null) {
			themeInfo = new ThemeInfo(applicationInfo.loadLabel(
					context.getPackageManager()).toString(), packageName, null);
		}
		return themeInfo;
	}

	/**
	 * Resolves a drawable by name inside the skin package and needs a non-null skinContext, which
	 * applyThemeRules checks before any rule runs. An unknown name is logged and id 0 is then
	 * requested, so getDrawable throws NotFoundException to the caller.
	 */
	private Drawable loadDrawable(String name) {
		int resId = skinContext.getResources().getIdentifier(name,
				TYPE_DRAWABLE, skinPackage);

		if (resId == 0)
			Log.i(TAG, "resource " + name + " not found in package "
					+ skinPackage);

		return skinContext.getResources().getDrawable(resId);
	}

	/**
	 * Uses the same lookup for colors, without logging a missing name.
	 */
	private int loadColor(String name) {
		int resId = skinContext.getResources().getIdentifier(name, TYPE_COLOR,
				skinPackage);

		return skinContext.getResources().getColor(resId);
	}

	/**
	 * A set must be registered before its layout is themed; otherwise applyThemeRules finds
	 * nothing and returns.
	 */
	protected static void register(ThemeSet set) {
		REGISTRY.put(set.layoutId, set);
	}

	/**
	 * Replaces the context used by every later call, including inflation and unregisterReceiver.
	 */
	public final void setContext(Context context) {
		this.context = context;
	}
}
