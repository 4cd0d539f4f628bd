/*
 * Turns a danmaku JSON array into a parser on a background thread, then hands that parser to the
 * home activity's danmakuView on the UI thread.
 */
package com.valvafen.ui;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;

/**
 * 异步解析弹幕
 *
 */
 class DanmakuParseTask extends AsyncTask<Void, Void, Void> {

    final DanmakuLoadCallback parent;

    final JSONArray array;

    DanmakuParseTask(DanmakuLoadCallback parent, JSONArray array) {
        this.parent = parent;
        this.array = array;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The array is serialized back to text and encoded with the platform default charset,
        // because createDanmakuParser is given a byte stream.
        ByteArrayInputStream byteArraytInputStream = new ByteArrayInputStream(array.toString().getBytes());
        parent.parent.voiceDialog.activity.danmakuParser = parent.parent.voiceDialog.activity.createDanmakuParser(byteArraytInputStream);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Reads the parser stored in doInBackground. onPostExecute runs only after that assignment
        // and runs on the UI thread.
        parent.parent.voiceDialog.activity.danmakuView.a(parent.parent.voiceDialog.activity.danmakuParser,
                parent.parent.voiceDialog.activity.danmakuContext);
        parent.parent.voiceDialog.activity.danmakuView.b(false);
        parent.parent.voiceDialog.activity.danmakuView.a(true);
    }
}
