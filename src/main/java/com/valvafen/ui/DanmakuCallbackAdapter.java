/*
 * Danmaku callback for HomeActivity in which three of the four methods are empty. Only the
 * no-argument b() acts, calling f() on the activity's danmakuView.
 */
package com.valvafen.ui;

/**
 * 弹幕完毕时回调
 *
 */
 class DanmakuCallbackAdapter implements master.flame.danmaku.a.d.a_2 {

    final HomeActivity activity;

    DanmakuCallbackAdapter(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(master.flame.danmaku.b.b.e value) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(master.flame.danmaku.b.b.c_2 danmaku) {
    }

    @Override
    public void b() {
        activity.danmakuView.f();
    }
}
