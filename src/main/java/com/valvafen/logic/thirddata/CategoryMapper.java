package com.valvafen.logic.thirddata;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps source category names onto this app's category names.
 */
public class CategoryMapper {
    private static final Map<String, String> CATEGORY_MAP = new HashMap<>();

    static {
        CATEGORY_MAP.put("衣服饰品", "服饰");
        CATEGORY_MAP.put("食品酒水", "餐饮");
        CATEGORY_MAP.put("居家物业", "居家");
        CATEGORY_MAP.put("行车交通", "交通");
        CATEGORY_MAP.put("交流通讯", "通讯");
        CATEGORY_MAP.put("休闲娱乐", "娱乐");
        CATEGORY_MAP.put("学习进修", "学习");
        CATEGORY_MAP.put("人情往来", "礼物");
        CATEGORY_MAP.put("医疗保健", "医疗");
        CATEGORY_MAP.put("金融保险", "理财");
        CATEGORY_MAP.put("其他杂项", "一般");
        CATEGORY_MAP.put("职业收入", "工资");
        CATEGORY_MAP.put("其他收入", "其他");
        CATEGORY_MAP.put("加油", "汽车");
        CATEGORY_MAP.put("保养", "汽车");
    }

    /**
     * Names not in the map fall back to 一般, or to 住房 when they contain 房. Unmapped input must be
     * non-null.
     */
    public  static String mapCategory(String category) {
        String findCategory = CATEGORY_MAP.get(category);
        if (findCategory == null) {
            findCategory = "一般";
            if (category.indexOf("车") > -1) {
            }
            if (category.indexOf("房") > -1) {
                findCategory = "住房";
            }
        }
        return findCategory;
    }
}
