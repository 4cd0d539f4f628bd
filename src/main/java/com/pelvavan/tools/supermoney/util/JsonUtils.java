package com.pelvavan.tools.supermoney.util;

import java.io.InputStream;

import org.json.JSONObject;

import android.content.Context;

/**
 * 读取 res/raw 下的 JSON 文件.
 */
public class JsonUtils {

    /** 读取并解析 raw 资源; 读取或解析失败时返回 null. */
    public static JSONObject readRaw(Context context, int rawId) {
        try {
            InputStream in = context.getResources().openRawResource(rawId);
            try {
                return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
