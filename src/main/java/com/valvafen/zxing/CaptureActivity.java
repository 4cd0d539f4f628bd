package com.valvafen.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;

/**
 * QR code scanner. The camera frame is stood in for by an image: the intent's data Uri, or a file
 * path in the "path" extra. A decoded code is returned with RESULT_OK as the "qrResult" extra;
 * otherwise the screen closes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    public static final String EXTRA_PATH = "path";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra(EXTRA_PATH);
        if (uri == null && path != null) {
            uri = Uri.fromFile(new File(path));
        }
        String text = uri == null ? null : decode(uri);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("qrResult", text));
        } else {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The text of the QR code in the image, or null if there is none or the image can't be read. */
    private String decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(image).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
