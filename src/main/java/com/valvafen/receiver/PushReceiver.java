package com.valvafen.receiver;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送消息
 *
 */
public abstract class PushReceiver extends XGPushBaseReceiver {
    /**
     * Registration, tag-deletion and notification callbacks are final no-ops, so subclasses react
     * only through onCommandReceived or onSetTagResult.
     */
    @Override
    public final void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    @Override
    public final void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public final void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    /**
     * Content must be a JSON object with an int "cmd" and a string "title". Null or empty content
     * is dropped without a log.
     */
    @Override
    public final void onTextMessage(Context context, XGPushTextMessage message) {
        if (message == null || context == null) {
            return;
        }
        String title = message.getContent();
        if (StringUtils.isNotEmpty((CharSequence) title)) {
            try {
                JSONObject data = new JSONObject(title);
                // getInt and getString throw when a key is missing or not convertible, so such a
                // message is only printed and never reaches onCommandReceived.
                int cmd = data.getInt("cmd");
                String object = data.getString("title");
                onCommandReceived(context, cmd, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    @Override
    public final void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {

    }

    /**
     * The default ignores every command.
     */
    protected void onCommandReceived(Context context, int cmd, String title) {

    }
}
