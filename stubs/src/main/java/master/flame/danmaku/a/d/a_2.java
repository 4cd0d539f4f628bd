// Stand-in for DanmakuFlameMaster's DrawHandler.Callback (master.flame.danmaku.a.d.a): a() when the
// comments are ready, a(timer) at each step, a(comment) when one is shown, b() when all were shown.
package master.flame.danmaku.a.d;

public interface a_2 {
    void a(master.flame.danmaku.b.b.e timer);

    void a();

    void a(master.flame.danmaku.b.b.c_2 comment);

    void b();
}
