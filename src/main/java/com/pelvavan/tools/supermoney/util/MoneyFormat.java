package com.pelvavan.tools.supermoney.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额的取整与显示: 金额保留两位小数, 四舍五入.
 */
public class MoneyFormat {

    /** 四舍五入到分. */
    public static double round(double money) {
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundMoney(double money) {
        return round(money);
    }

    public static double normalize(double money) {
        return round(money);
    }

    public static double toMoney(float money) {
        return round(Double.parseDouble(Float.toString(money)));
    }

    /** 两位小数, 去掉末尾的零: 12.50 -> "12.5", 12.00 -> "12". */
    public static String format(double money) {
        return new DecimalFormat("0.##").format(round(money));
    }

    /** 两位小数, 带千分位: 1234.5 -> "1,234.50". */
    public static String formatMoney(double money) {
        return new DecimalFormat("#,##0.00").format(round(money));
    }

    /** 数字键盘的输入原样显示, 只把科学计数法 (1.0E7) 展开成普通数字. */
    public static String formatInput(CharSequence input) {
        String text = input.toString();
        if (text.indexOf('E') >= 0) {
            return new BigDecimal(text).stripTrailingZeros().toPlainString();
        }
        return text;
    }
}
