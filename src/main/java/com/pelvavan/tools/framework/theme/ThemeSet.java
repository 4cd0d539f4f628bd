package com.pelvavan.tools.framework.theme;

import android.util.SparseArray;

/**
 * 用于管理主题规则集合的类
 *
 */
public class ThemeSet {
	public final SparseArray<String> textColors;
	public final SparseArray<String> backgrounds;
	public final int layoutId;
	public final SparseArray<String> dividers;
	public final SparseArray<String> selectors;
	public final SparseArray<String> images;

	/**
	 * 
	 * @param layoutId
	 *            layout 的 id
	 * @param colors
	 *            颜色集合
	 * @param drawables
	 *            drawable 集合
	 * @param dividers
	 *            分割线资源集合
	 * @param selectors
	 *            点击效果集合
	 * @param images
	 *            图像资源文件
	 */
	private ThemeSet(int layoutId, SparseArray<String> colors,
			SparseArray<String> drawables, SparseArray<String> dividers,
			SparseArray<String> selectors, SparseArray<String> images) {
		this.textColors = colors;
		this.backgrounds = drawables;
		this.layoutId = layoutId;
		this.dividers = dividers;
		this.selectors = selectors;
		this.images = images;
	}

	/**
	 * 
	 * @param colors
	 * @param backgrounds
	 * @param layoutId
	 * 
	 * @return
	 */
	public static ThemeSet create(SparseArray<String> colors,
			SparseArray<String> backgrounds, int layoutId) {
		return new ThemeSet(layoutId, colors, backgrounds, null, null, null);
	}

	/**
	 * 
	 * @param colors
	 * @param backgrounds
	 * @param dividers
	 * @param layoutId
	 * 
	 * @return
	 */
	public static ThemeSet create(SparseArray<String> colors,
			SparseArray<String> backgrounds, SparseArray<String> dividers,
			int layoutId) {
		return new ThemeSet(layoutId, colors, backgrounds, dividers, null, null);
	}

	/**
	 * 
	 * @param colors
	 * @param backgrounds
	 * @param dividers
	 * @param selectors
	 * @param layoutId
	 * 
	 * @return
	 */
	public static ThemeSet create(int layoutId, SparseArray<String> colors,
			SparseArray<String> backgrounds, SparseArray<String> dividers,
			SparseArray<String> selectors) {
		return new ThemeSet(layoutId, colors, backgrounds, dividers, selectors,
				null);
	}

	/**
	 * 
	 * @param colors
	 * @param backgrounds
	 * @param dividers
	 * @param selectors
	 * @param images
	 * @param layoutId
	 * 
	 * @return
	 */
	public static ThemeSet create(int layoutId, SparseArray<String> colors,
			SparseArray<String> backgrounds, SparseArray<String> dividers,
			SparseArray<String> selectors, SparseArray<String> images) {
		return new ThemeSet(layoutId, colors, backgrounds, dividers, selectors,
				images);
	}
}
