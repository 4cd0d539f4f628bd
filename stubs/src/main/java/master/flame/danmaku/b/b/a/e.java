// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku.b.b.a.e): a list of comments
// in the order added.
package master.flame.danmaku.b.b.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.l;

public class e implements l {
    private final List<c_2> items = new ArrayList<>();

    public void a(c_2 item) {
        items.add(item);
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public List<c_2> b() {
        return items;
    }
}
