// Stand-in for the Xiaomi market SDK's UpdateResponse: the version the market offers.
package com.xiaomi.market.sdk;

public class UpdateResponse {
    public String updateLog;
    public String versionName;
    public int versionCode;
    public String path;
}
