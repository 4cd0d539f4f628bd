// Stand-in for DanmakuFlameMaster's IllegalDataException (class master.flame.danmaku.b.a.b): the
// loader could not read its input.
package master.flame.danmaku.b.a;

public class b_2 extends Exception {
    public b_2(Throwable cause) {
        super(cause);
    }
}
