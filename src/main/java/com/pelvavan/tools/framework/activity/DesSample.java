/*
 * Demo activity that, when created, passes the text "haha" and an output stream on a fixed file
 * path to the shared Encryptor instance, then toasts a done message or the exception text.
 */
package com.pelvavan.tools.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.pelvavan.tools.supermoney.util.Encryptor;

import java.io.FileOutputStream;

public class DesSample extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Encryptor en = Encryptor.getInstance();

		try {
			en.encrypt("haha", new FileOutputStream("/sdcard/test.a"));
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(DesSample.this, "加密完毕", 1).show();
		} catch (Exception e) {
			Toast.makeText(DesSample.this, e.toString(), 1).show();
		}
	}
}
