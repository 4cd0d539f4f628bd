/*
 * Feeds text to a listener through timed updates. start builds an instance; typeText wraps the
 * caller's listener so that finishing also cancels the timer. It then schedules a TickTask every
 * TICK_MS milliseconds together with a TypewriterHandler, and both share one StringBuilder that
 * begins as the full text.
 */
package com.valvafen.ui;

import android.annotation.SuppressLint;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class StringTypewriter {
    private static final int HOLD_MS = 900;
    private static final int TICK_MS = 10;
    private static final int MSG_UPDATE = 0;
    private static final int MSG_FINISH = 1;

    TypewriterListener listener;

    private StringTypewriter(TypewriterListener listener) {
        this.listener = listener;
    }

    public static StringTypewriter start(String text, TypewriterListener listener) {
        StringTypewriter typewriter = new StringTypewriter(listener);
        typewriter.typeText(text);
        return typewriter;
    }

    private void typeText(String textong) {
        // Text beginning with "0" skips the timer: the listener gets onFinish with the text at
        // once and never onUpdate.
        if (textong.startsWith("0")) {
            listener.onFinish(textong);
            return;
        }

        StringBuilder builder = new StringBuilder(textong);
        final Timer timer = new Timer();
        final TypewriterListener target = listener;
        // The field itself is replaced because TypewriterHandler calls owner.listener; only this
        // wrapper cancels the timer on finish.
        listener = new TypewriterListener() {
            @Override
            public void onUpdate(String text) {
                target.onUpdate(text);
            }

            @Override
            public void onFinish(String finalText) {
                timer.cancel();
                target.onFinish(finalText);
            }
        };
        TypewriterHandler handler = new TypewriterHandler(this, builder, textong);
        timer.schedule(new TickTask(this, handler, builder), 0, TICK_MS);
    }

    public interface TypewriterListener {
        void onUpdate(String text);

        void onFinish(String finalText);
    }
}
