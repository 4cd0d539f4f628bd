package com.valvafen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.valvafen.ui.audio.AudioRecordListener;
import com.valvafen.ui.audio.AudioRecorder;

/**
 * Hold-to-talk button: pressing starts the recorder, releasing on the button stops it (the
 * listener gets the file), releasing outside the button cancels it.
 */
public class SoundButtonView extends Button {
    private AudioRecorder recorder;
    private AudioRecordListener listener;
    private boolean recording;

    public SoundButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioRecord(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public void setRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recorder == null) {
            return super.onTouchEvent(event);
        }
        boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0
                && event.getY() <= getHeight();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            recorder.prepare();
            recording = recorder.startRecording(listener);
            if (recording) {
                setPressed(true);
                setText("松开 结束");
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (recording) {
                setText(inside ? "松开 结束" : "松开手指 取消录音");
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (recording) {
                if (inside && event.getAction() == MotionEvent.ACTION_UP) {
                    recorder.stop();
                } else {
                    recorder.cancel();
                }
                recording = false;
                setPressed(false);
                setText("按住 说话");
            }
            break;
        default:
            break;
        }
        return true;
    }
}
