/*
 * Shows text toasts through one shared Toast, built on first use from the application context with
 * a custom layout. Later calls only replace the text in its text view and show it again.
 */
package com.valvafen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvafen.R;

/**
 * Toast的模板类，使得toast可以复用
 *
 */
public class ToastUtil {

    /**
     * Created lazily and kept in a static field. Because it is built from the application context,
     * it holds no reference to the calling activity.
     */
    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (text == null || context == null) return;
        context = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.custom_toast_layout, null);
            toast.setView(v);
        }
        TextView textView = (TextView) toast.getView().findViewById(R.id.text);
        textView.setText(text);
        toast.show();
    }

    public static void showToast(Context context, int id) {
        String text = context.getString(id);
        showToast(context, text);
    }

    public static void showToast(Context context, int id, Object... params) {
        String text = context.getString(id, params);
        showToast(context, text);
    }

    /**
     * Builds a separate Toast on each call, so cancelToast does not reach image toasts.
     */
    public static void showImageToast(Context context, Bitmap bitmap) {
        context = context.getApplicationContext();
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        toast.setView(imageView);
        toast.show();
    }

    /**
     * Does nothing before the first text toast has been created.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
