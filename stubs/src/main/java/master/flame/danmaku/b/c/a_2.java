// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (class master.flame.danmaku.b.c.a):
// a(data) takes the loader's JSON array, the subclass's b() turns it into comments, and c() hands
// them to the view.
package master.flame.danmaku.b.c;

import org.json.JSONArray;

public abstract class a_2 {
    protected JSONArray data;

    public void a(JSONArray data) {
        this.data = data;
    }

    protected abstract master.flame.danmaku.b.b.l b();

    public master.flame.danmaku.b.b.l c() {
        return b();
    }
}
