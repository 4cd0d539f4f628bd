/*
 * Delivers typewriter events to the owner's current listener: what 0 (StringTypewriter's
 * MSG_UPDATE value) sends the builder's contents to onUpdate, and what 1 (MSG_FINISH) sends the
 * full text to onFinish.
 */
package com.valvafen.ui;

import android.os.Handler;
import android.os.Message;

class TypewriterHandler extends Handler {
    final StringTypewriter owner;
    final StringBuilder builder;
    final String text;

    TypewriterHandler(StringTypewriter owner, StringBuilder builder, String text) {
        this.owner = owner;
        this.builder = builder;
        this.text = text;
    }

    @Override
    public void handleMessage(Message message) {
        // Other message codes are ignored.
        switch (message.what) {
            case 0:
                owner.listener.onUpdate(builder.toString());
                break;
            case 1:
                owner.listener.onFinish(text);
                break;
        }
    }
}
