/*
 * Timer step for a digit-rolling effect. Each run advances every digit in the shared builder by
 * one, with 9 wrapping to 0, keeps dots and commas unchanged, and signals the handler with message
 * 0.
 */
package com.valvafen.ui;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 数字滚动动画的定时任务
 *
 */
 class TickTask extends TimerTask {

    final StringTypewriter activity;

    final Handler handler;

    final StringBuilder builder;

    TickTask(StringTypewriter activity, Handler handler, StringBuilder builder) {
        this.activity = activity;
        this.handler = handler;
        this.builder = builder;
    }

    long elapse = 0;

    @Override
    public void run() {
        // Grows by 10 per run, so the 91st run cancels and sends message 1. After 90 rolls, which
        // is nine full cycles, each digit is back at its start, so 12.9 ends as 12.9.
        if (elapse >= 900) {
            cancel();
            handler.sendEmptyMessage(1);
            return;
        }
        StringBuilder toPrint = new StringBuilder();
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c != '.' && c != ',') {
                if (c == '9') {
                    c = '0';
                } else {
                    Integer value = Integer.valueOf(c);
                    value++;
                    c = (char) (value + 0);
                }
            }
            toPrint.append(c);
        }
        builder.setLength(0);
        builder.append(toPrint.toString());
        handler.sendEmptyMessage(0);
        elapse += 10;
    }
}
