/*
 * Handles danmaku clicks for HomeActivity by writing debug log lines under the tag DFM, for a
 * single item or for a group, and changes no state.
 */
package com.valvafen.ui;

import android.util.Log;

/**
 * 弹幕监听
 *
 */
 class DanmakuClickListener implements master.flame.danmaku.a.l.a_2 {

    final HomeActivity activity;

    DanmakuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(master.flame.danmaku.b.b.c_2 danmaku) {
        Log.d("DFM", "onDanmakuClick text:" + danmaku.m);
    }

    @Override
    public void a(master.flame.danmaku.b.b.l danmakus) {
        Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.a());
    }
}
