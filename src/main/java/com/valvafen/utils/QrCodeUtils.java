/*
 * Renders text as a square black-and-white QR code bitmap using ZXing's MultiFormatWriter.
 * getEncodingHint decides whether a UTF-8 hint is passed to the encoder, and createQrBitmap turns
 * the returned bit matrix into pixels.
 */
package com.valvafen.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;

public class QrCodeUtils {

    public static Bitmap createQrBitmap(int sizeInPixels, String content) {
        HashMap<EncodeHintType, String> hint = null;
        String encoding = getEncodingHint(content);
        // Without a hint, the encoder uses its default character set.
        if (encoding != null) {
            hint = new HashMap<EncodeHintType, String>(2);
            hint.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        Bitmap bm = null;
        MultiFormatWriter qrCodeWriter = new MultiFormatWriter();
        try {
            BitMatrix result = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, sizeInPixels, sizeInPixels,hint);
            // The bitmap takes the matrix's own size, which need not equal sizeInPixels.
            int width = result.getWidth();
            int height = result.getHeight();
            int[] pixels = new int[width*height];
            for (int y = 0; y < height; y++) {
                // Pixels are stored row by row, so module (x, y) lands at y * width + x; set
                // modules become opaque black and all others opaque white.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = result.get(x, y) ? (0xFF << 24) : (0xFF << 24 | 0xFF << 16 | 0xFF << 8 | 0xFF);
                }
            }

            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, width, 0, 0, width, height);
        }catch (WriterException ex) {
            ex.printStackTrace();
        }
        return bm;
    }
    
    // UTF-8 is only requested when the content has characters outside Latin-1.
    private static String getEncodingHint(CharSequence str){
        String encoding = null;
        for (int i = 0; i < str.length(); i++) {
            if(str.charAt(i)>255) {
                encoding = "UTF-8";
                break;
            }
        }
        return encoding;
    }

}
