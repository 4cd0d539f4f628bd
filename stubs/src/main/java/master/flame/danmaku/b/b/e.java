// Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku.b.b.e): a is the time in ms
// since the comments started.
package master.flame.danmaku.b.b;

public class e {
    public final long a;

    public e(long a) {
        this.a = a;
    }
}
