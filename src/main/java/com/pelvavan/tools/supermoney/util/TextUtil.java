package com.pelvavan.tools.supermoney.util;

/**
 * 文字规整: 全角字符 (含全角空格) 转为半角, 用于服务器识别出的记录文字.
 */
public class TextUtil {

	/** 如 "ＡＢＣ１２３" 为 "ABC123"; null 为 null. */
	public static String convert(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
				chars[i] = (char) (chars[i] - 0xFEE0);
			}
		}
		return new String(chars);
	}
}
