// Stand-in for DanmakuFlameMaster's JSON comment parser (class master.flame.danmaku.b.c.a.a):
// each element of the array is one comment, either a string or an object whose "m" is the text.
package master.flame.danmaku.b.c.a;

import org.json.JSONObject;

import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.c_2;
import master.flame.danmaku.b.b.l;

public class a_2 extends master.flame.danmaku.b.c.a_2 {
    @Override
    protected l b() {
        e comments = new e();
        for (int i = 0; data != null && i < data.length(); i++) {
            Object element = data.opt(i);
            c_2 comment = new c_2();
            comment.m = element instanceof JSONObject ? ((JSONObject) element).optString("m") : String.valueOf(element);
            comments.a(comment);
        }
        return comments;
    }
}
