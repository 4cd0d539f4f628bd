// Stand-in for the WeChat share SDK: a share goes to the system share sheet as a text message
// (title, description and link) instead of to the WeChat app.
package com.valvafen.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeChatApi {
    private final Context context;

    private WeChatApi(Context context) {
        this.context = context;
    }

    public static WeChatApi getInstance(Context context) {
        return new WeChatApi(context);
    }

    /** Shares a link to one chat. */
    public void shareToSession(String title, String description, String url) {
        share("发送给微信好友", title, description, url);
    }

    /** Shares a link to the timeline, which shows no description. */
    public void shareToTimeline(String title, String url) {
        share("分享到微信朋友圈", title, "", url);
    }

    private void share(String target, String title, String description, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, description.length() == 0 ? title + "\n" + url
                : title + "\n" + description + "\n" + url);
        Intent chooser = Intent.createChooser(send, target);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
