// Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (class master.flame.danmaku.b.a.a.c):
// a(b) makes a loader that reads a stream holding a JSON array; other tags have no loader.
package master.flame.danmaku.b.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.b.a.a_2;
import master.flame.danmaku.b.a.b_2;

import org.json.JSONArray;
import org.json.JSONException;

public final class c_2 {
    public static final String b = "json";

    public static a_2 a(String tag) {
        return b.equals(tag) ? new JsonLoader() : null;
    }

    private static final class JsonLoader implements a_2 {
        private JSONArray data;

        @Override
        public void a(InputStream in) throws b_2 {
            try {
                data = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException ex) {
                throw new b_2(ex);
            }
        }

        @Override
        public JSONArray a() {
            return data;
        }
    }
}
