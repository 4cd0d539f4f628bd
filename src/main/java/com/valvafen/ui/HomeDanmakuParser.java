/*
 * Danmaku parser for the home screen whose b() delegates to a(), so every call builds and returns
 * a new master.flame.danmaku.b.b.a.e.
 */
package com.valvafen.ui;

/**
 * 弹幕解析器
 */
 class HomeDanmakuParser extends master.flame.danmaku.b.c.a_2 {

    final HomeActivity activity;

    HomeDanmakuParser(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected master.flame.danmaku.b.b.l b() {
        return a();
    }

    protected master.flame.danmaku.b.b.a.e a() {
        return new master.flame.danmaku.b.b.a.e();
    }
}
