// Stand-in for XG push's XGPushTextMessage: the text of a pushed message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String content;

    XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
