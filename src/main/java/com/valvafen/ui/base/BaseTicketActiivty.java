/*
 * Base activity for ticket screens. onCreate gets the account and ticket logic, prepares a hidden
 * image folder on external storage and registers a receiver for two ticket broadcast actions,
 * which onDestroy removes again. takePhoto points the camera at a fixed temp file. The final
 * onActivityResult turns either that file or a picked image URI into a stored file and passes it
 * to the subclass's onImageReady. Subclasses may override onTicketBroadcast and onExtraResult,
 * which do nothing by default.
 */
package com.valvafen.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.pelvavan.tools.supermoney.util.StorageUtils;
import com.valvafen.AppLog;
import com.valvafen.R;
import com.valvafen.logic.AccountLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.RegisterActivity;
import com.valvafen.ui.ToastHelper;
import com.valvafen.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseTicketActiivty extends FrameActivity {
	private static final String TEMP_FILE_NAME = "temp";
	protected AccountLogic accountLogic;
	protected TicketLogic ticketLogic;
	/**
	 * Stays null when the storage path can't be set up; takePhoto and the picked-image branch
	 * check it before use.
	 */
	private String imageDir;
	private BroadcastReceiver ticketReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountLogic = LogicFactory.getAccountLogic(this);
		ticketLogic = LogicFactory.getTicketLogic(this);
		// Any storage failure is only printed, so imageDir stays null and the activity keeps
		// running.
		try {
			String dir = StorageUtils.getExternalPath("/.valvafen/ticket-images/");
			StorageUtils.ensureDir(dir);
			imageDir = dir;
		} catch (StorageUtils.StorageException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		AppLog.log("BaseTicketActivity onCreate");
		registerTicketReceiver();
	}

	private void registerTicketReceiver()
	{
		ticketReceiver = new TicketReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valvafen.ACTION_TICKET_TASK");
		filter.addAction("com.valvafen.ACTION_TICKET_LIST_UPDATED");
		registerReceiver(ticketReceiver, filter);
	}

	protected void onTicketBroadcast(String action, Intent intent)
	{
	}


	/**
	 * Users who are not logged in are sent to RegisterActivity and the action is not run.
	 */
	protected void runIfLoggedIn() {
		if (!accountLogic.isLoggedIn()) {
			RegisterActivity.start(this);
		} else {
			performLoggedInAction();
		}
	}

	protected abstract void onImageReady(String localFileName);
	
	protected void takePhoto() {
		frameHelper.reset();
		if (!accountLogic.isLoggedIn()) {
			RegisterActivity.start(this);
			return;
		}
		// The camera starts only if the folder was resolved and the SD card is available;
		// otherwise a toast is shown.
		if (imageDir != null && StorageUtils.isSdcardAvailable()) {
			// the camera writes into a temp file that is renamed once the result arrives
			Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
			// Every capture reuses this one temp path, so a new photo overwrites any file that was
			// not yet renamed.
			Uri uri1 = Uri.fromFile(new File(imageDir, TEMP_FILE_NAME));
			intent1.putExtra("orientation", 0);
			intent1.putExtra("output", uri1);
			startActivityForResult(intent1, 17);
			return;
		}
		ToastHelper.show(this, R.string.camera_sdcard_not_found);
	}

	/**
	 * Declared final, so subclasses get results only through onImageReady and onExtraResult;
	 * results other than RESULT_OK are ignored.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
			case 17: {
				// The timestamp keeps renamed photos distinct; for example, a current time of 1234
				// ms gives 1234.original.
				String fileName = System.currentTimeMillis() +".original";
				File tempFile = new File(imageDir, TEMP_FILE_NAME);
				// If the temp file is missing, the camera wrote nothing, so a failure toast is
				// shown instead.
				if(tempFile.exists())
				{
					File toFile = new File(imageDir, fileName);
					tempFile.renameTo(toFile);
					onImageReady(toFile.getPath());
				}else
				{
					ToastHelper.show(this, R.string.ticket_camera_failed);
				}
			}
				break;
			case 13: {
				Uri uri = data.getData();
				if (imageDir == null) {
					ToastHelper.show(this, R.string.camera_sdcard_not_found);
				} else if (uri != null) {
					ContentResolver cr = getContentResolver();
					InputStream inputStream = null;
					try {
						inputStream = cr.openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						// The decoded bitmap is written into the image folder, and the file name
						// returned here goes to the subclass.
						String fileName = ImageUtils.saveBitmap(bitmap, imageDir);
						onImageReady(fileName);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			}
			case 18:
				onExtraResult();
				break;
			}
		}
	}

	protected void onExtraResult() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering means a later call skips the unregister.
		if(ticketReceiver != null)
		{
			unregisterReceiver(ticketReceiver);
			ticketReceiver = null;
		}
	}

}
