// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.b.b.l): a list of comments;
// a() is its size, b() its comments in order.
package master.flame.danmaku.b.b;

import java.util.List;

public interface l {
    int a();

    List<c_2> b();
}
