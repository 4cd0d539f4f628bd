package com.pelvavan.tools.supermoney.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音 (用系统 ICU 的 Han-Latin 转写), 用于类别的拼音与首字母.
 */
public class PinyinUtils {

	private static Transliterator transliterator;

	/** 小写无声调、无空格的拼音, 如 "餐饮" 为 "canyin"; null 为 null. */
	public static synchronized String toPinyin(String text) {
		if (text == null) {
			return null;
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return transliterator.transliterate(text).replaceAll("[^a-z0-9]", "");
	}

	/** 拼音的首字母 (大写), 如 "餐饮" 为 "C"; 空串或 null 为 null. */
	public static String getFirstLetter(String text) {
		String pinyin = toPinyin(text);
		return StringUtils.isEmpty(pinyin) ? null : pinyin.substring(0, 1).toUpperCase();
	}
}
