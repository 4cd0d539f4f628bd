// Stand-in for DanmakuFlameMaster's BaseDanmaku (class master.flame.danmaku.b.b.c): one comment;
// m is its text.
package master.flame.danmaku.b.b;

public class c_2 {
    public CharSequence m;
}
