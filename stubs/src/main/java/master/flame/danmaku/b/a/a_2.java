// Stand-in for DanmakuFlameMaster's ILoader (class master.flame.danmaku.b.a.a): a(InputStream)
// reads the comments' source, a() gives it (a JSON array) to a parser.
package master.flame.danmaku.b.a;

import java.io.InputStream;

import org.json.JSONArray;

public interface a_2 {
    void a(InputStream in) throws b_2;

    JSONArray a();
}
