// Stand-in for the Xiaomi market SDK's XiaomiUpdateListener. Status 0: update (with the response),
// 1: no update, 5: the installed app could not be read.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse response);
}
