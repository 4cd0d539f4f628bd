// Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.a.l); DanmakuView in this
// package is the View that implements it. a(parser, context) prepares and starts the comments,
// b(boolean) shows a count of them, a(boolean) turns the drawing cache on, f() stops and clears
// them, j() also hides the view. a_2 is told of tapped comments.
package master.flame.danmaku.a;

public interface l {
    interface a_2 {
        void a(master.flame.danmaku.b.b.c_2 comment);

        void a(master.flame.danmaku.b.b.l comments);
    }

    void setCallback(master.flame.danmaku.a.d.a_2 callback);

    void setOnDanmakuClickListener(a_2 listener);

    void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.c_2 context);

    void b(boolean showCount);

    void a(boolean drawingCache);

    void f();

    void j();
}
