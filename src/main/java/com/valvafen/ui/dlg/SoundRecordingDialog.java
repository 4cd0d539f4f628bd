/*
 * Cancel-only dialog holding a record button. The button gets a MediaAudioRecorder to capture
 * audio and a SoundRecordListener that sends finished recordings for recognition.
 */
package com.valvafen.ui.dlg;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.ui.audio.AudioRecordListener;
import com.valvafen.ui.audio.MediaAudioRecorder;
import com.valvafen.ui.view.SoundButtonView;

public class SoundRecordingDialog extends CustomDialog {

    public SoundRecordingDialog(Context context) {
        super(context);
        setContentLayout(R.layout.sound_recorder_dialog_layout);
        setNegativeButton(R.string.btn_cancel);
        // Must come after setContentLayout, which sets the layout that holds btn_record.
        SoundButtonView btnRecord = (SoundButtonView) findViewById(R.id.btn_record);
        btnRecord.setAudioRecord(new MediaAudioRecorder());
        AudioRecordListener recordListener = new SoundRecordListener(this, context);
        btnRecord.setRecordListener(recordListener);
    }
}
