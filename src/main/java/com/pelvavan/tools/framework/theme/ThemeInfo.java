/*
 * Describes one theme, identified by the package that supplies its resources, together with a
 * display label, icon name, style id and selection flag. ThemeManager builds these through
 * createDefault for the app's own look, and through the one- or three-argument constructors for an
 * installed skin package. Identity rests only on the package name, so two instances with the same
 * package are equal and hash alike, whatever their labels.
 */
package com.pelvavan.tools.framework.theme;

import android.content.Context;

import com.pelvavan.tools.framework.R;

/**
 * 用于封装主题信息
 * 
 * 
 */
public class ThemeInfo {
	private String	label;
	private String	themeName;
	private String	packageName;
	private int		styleId;
	private boolean	selected;
	private String	iconName;

	public ThemeInfo() {
	}

	/**
	 * 主题包名
	 * 
	 * @param packageName
	 */
	public ThemeInfo(String packageName) {
		// Only the package is set; label and icon name stay null.
		this(null, packageName, null);
	}

	/**
	 * 
	 * @param label
	 * @param packageName
	 * @param iconName
	 */
	public ThemeInfo(String label, String packageName, String iconName) {
		setPackageName(packageName);
		setLabel(label);
		setIconName(iconName);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/**
	 * 创建一个默认的主题信息对象
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static ThemeInfo createDefault(Context context) {
		// The default theme uses this app's own package and the label string from its resources.
		return new ThemeInfo(context.getString(R.string.theme_default), context.getPackageName(), null);
	}

	public boolean isCurrentPackage(Context context) {
		// A null package counts as the app's own, matching ThemeManager's rule that having no skin
		// means the default theme.
		return (packageName == null || context.getPackageName().equals(packageName)) ? true : false;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof ThemeInfo) {
			ThemeInfo theme = (ThemeInfo)o;
			// A null package name makes the comparison false.
			return packageName == null ? false : packageName.equals(theme.getPackageName());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}
}
