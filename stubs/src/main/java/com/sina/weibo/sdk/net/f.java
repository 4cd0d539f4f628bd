// Stand-in for the Weibo SDK's request parameters (com.sina.weibo.sdk.net.f): the app key and the
// named values b(name, value) adds, in order.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    final String appKey;
    final Map<String, String> values = new LinkedHashMap<>();

    public f(String appKey) {
        this.appKey = appKey;
    }

    public void b(String name, String value) {
        values.put(name, value);
    }
}
