// Stand-in for DanmakuFlameMaster's DanmakuContext (class master.flame.danmaku.b.b.a.c): the
// display settings. The stand-in view uses the text scale b(float), the speed factor c(float) and
// the most lines a(Map); the other setters tune drawing details it does not have and only chain.
package master.flame.danmaku.b.b.a;

import java.util.Collections;
import java.util.Map;

public class c_2 {
    public float textScale = 1f, speedFactor = 1f;
    public int maxLines = 3;

    public static c_2 a() {
        return new c_2();
    }

    public c_2 a(int style, float[] values) {
        return this;
    }

    public c_2 h(boolean mergeDuplicates) {
        return this;
    }

    public c_2 c(float speedFactor) {
        this.speedFactor = speedFactor;
        return this;
    }

    public c_2 b(float textScale) {
        this.textScale = textScale;
        return this;
    }

    public c_2 a(Map<Integer, Integer> maxLinesByType) {
        if (maxLinesByType != null && !maxLinesByType.isEmpty()) {
            maxLines = Collections.max(maxLinesByType.values());
        }
        return this;
    }

    public c_2 a(boolean flag) {
        return this;
    }

    public c_2 b(boolean flag) {
        return this;
    }

    public c_2 c(boolean flag) {
        return this;
    }

    public c_2 d(boolean flag) {
        return this;
    }

    public c_2 e(boolean flag) {
        return this;
    }

    public c_2 a(int value) {
        return this;
    }

    public c_2 c(Map<Integer, Boolean> overlapping) {
        return this;
    }
}
