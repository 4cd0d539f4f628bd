/*
 * Lets the user crop a picture for the profile icon. The file path comes as an extra, and the
 * bitmap is loaded, turned upright from its EXIF orientation and handed to ClipImageLayout; if it
 * cannot be loaded, the screen closes. Confirming shows the uploading message and runs
 * ClipImageTask on the cropped bitmap. uploadIcon passes a path to fetchUserByEmail, with
 * ClipImageUploadCallback taking the reply.
 */
package com.valvafen.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvafen.R;
import com.valvafen.dialog.BitmapLoader;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.utils.clipimage.ClipImageLayout;

import java.io.IOException;

public class ClipImageActivity extends FrameActivity implements OnClickListener {
    private ClipImageLayout clipLayout = null;
    ProfileLogic userLogic;
    CustomDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_user_icon_layout);
        userLogic = LogicProvider.getUserLogic(this);

        loadingDialog = DialogHelper.createLoadingDialog((Context) this);
        clipLayout = (ClipImageLayout) findViewById(R.id.clip);
        String path = getIntent().getStringExtra("path");
        int rotation = readRotationDegrees(path);
        Bitmap bitmap = BitmapLoader.loadBitmap(this, path);
        if (bitmap != null) {
            // With zero rotation the loaded bitmap is used as is, so no second rotated bitmap is
            // built.
            if (rotation == 0) {
                clipLayout.setImageBitmap(bitmap);
            } else {
                clipLayout.setImageBitmap(rotateBitmap(rotation, bitmap));
            }
        } else {
            finish();
        }

        findViewById(R.id.start_clip).setOnClickListener(this);
        findViewById(R.id.cancel_clip).setOnClickListener(this);
    }

    /**
     * The caller picks the request code, so it can tell this result apart from its other requests.
     */
    public static void start(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_clip:
                onSuccess();
                break;
            case R.id.cancel_clip:
                // Cancel closes without uploading, and the missing break only reaches the default
                // break.
                finish();
            default:
                break;
        }
    }

    private void onSuccess() {
        loadingDialog.show();
        loadingDialog.setMessage(R.string.uploading_user_icon);
        final Bitmap bitmap = clipLayout.getClippedBitmap();
        new ClipImageTask(this, bitmap).execute();
    }

    void uploadIcon(String path) {
        userLogic.fetchUserByEmail(path, new ClipImageUploadCallback(this));
    }

    /**
     * Only the three pure rotations map to degrees. Normal, mirrored, transposed and unknown
     * orientations all give 0, as does a file the EXIF reader cannot open.
     */
    private int readRotationDegrees(String path) {
        try {
            int rotateDegrees = 0;
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegrees = 270;
                    break;
            }
            return rotateDegrees;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The matrix rotates about the origin and createBitmap fits the output to the rotated bounds,
     * so a 4000x3000 image turned 90 degrees comes out 3000x4000. Filtering is off.
     */
    private Bitmap rotateBitmap(int rotateDegrees, Bitmap bm) {
        Matrix mat = new Matrix();
        mat.postRotate(rotateDegrees);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mat, false);
    }
}
