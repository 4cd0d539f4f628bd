/*
 * Contract for a voice recorder: prepare a file, start with a listener, then stop or cancel.
 */
package com.valvafen.ui.audio;

public interface AudioRecorder {
    void prepare();

    boolean startRecording(AudioRecordListener listener);

    void stop();

    void cancel();

    void deleteFile();

    double getAmplitude();

    String getFilePath();
    
    int getElapsedSeconds();
}
