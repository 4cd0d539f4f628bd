// Stand-in for DanmakuFlameMaster's danmaku view, the concrete View behind the interface
// master.flame.danmaku.a.l that a layout names. It takes the parser's comments and shows them one
// after another, one a line (as many lines as the context allows), reporting each step and
// comment to its callback; a tap on a line reports that line's comment to the click listener.
package master.flame.danmaku.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import master.flame.danmaku.b.b.c_2;

public class DanmakuView extends View implements l {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private master.flame.danmaku.a.d.a_2 callback;
    private l.a_2 clickListener;
    private List<c_2> comments = Collections.emptyList();
    private c_2[] lines = new c_2[0];
    private int next;
    private long interval, started;
    private boolean showCount;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setCallback(master.flame.danmaku.a.d.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(l.a_2 listener) {
        clickListener = listener;
    }

    @Override
    public void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.c_2 context) {
        handler.removeCallbacks(step);
        comments = parser.c().b();
        lines = new c_2[Math.max(1, context.maxLines)];
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16 * context.textScale,
                getResources().getDisplayMetrics()));
        interval = (long) (1000 * context.speedFactor);
        next = 0;
        started = SystemClock.uptimeMillis();
        setVisibility(VISIBLE);
        if (callback != null) {
            callback.a();
        }
        handler.post(step);
    }

    private void step() {
        if (callback != null) {
            callback.a(new master.flame.danmaku.b.b.e(SystemClock.uptimeMillis() - started));
        }
        if (next < comments.size()) {
            c_2 comment = comments.get(next);
            lines[next % lines.length] = comment;
            next++;
            invalidate();
            if (callback != null) {
                callback.a(comment);
            }
            handler.postDelayed(step, interval);
        } else if (callback != null) {
            callback.b();
        }
    }

    @Override
    public void b(boolean showCount) {
        this.showCount = showCount;
        invalidate();
    }

    @Override
    public void a(boolean drawingCache) {
        setDrawingCacheEnabled(drawingCache);
    }

    @Override
    public void f() {
        handler.removeCallbacks(step);
        Arrays.fill(lines, null);
        invalidate();
    }

    @Override
    public void j() {
        f();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = paint.getFontSpacing();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                canvas.drawText(String.valueOf(lines[i].m), getPaddingLeft(), (i + 1) * line, paint);
            }
        }
        if (showCount) {
            canvas.drawText(next + "/" + comments.size(), getPaddingLeft(), getHeight() - paint.descent(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int line = (int) (event.getY() / paint.getFontSpacing());
            if (line >= 0 && line < lines.length && lines[line] != null) {
                master.flame.danmaku.b.b.a.e hit = new master.flame.danmaku.b.b.a.e();
                hit.a(lines[line]);
                clickListener.a(hit);
                clickListener.a(lines[line]);
            }
        }
        return true;
    }
}
