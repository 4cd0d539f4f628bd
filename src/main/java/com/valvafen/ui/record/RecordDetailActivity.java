/*
 * Shows one bill record, found by the uid in the launch intent, and offers a menu of actions on it
 * right away. onCreate loads the record and opens the menu dialog, and onStart fills the fields on
 * every start. Editing opens AddRecordActivity for a result, and a successful edit passes
 * RESULT_OK up and closes this screen.
 */
package com.valvafen.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.BitmapUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.StatsLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.BillRecord;
import com.valvafen.model.Budget;
import com.valvafen.ui.MoneyTextView;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.TicketImageView;
import com.valvafen.utils.IconResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class RecordDetailActivity extends FrameActivity implements View.OnClickListener {
    StatsLogic recordLogic;
    private ProfileLogic recordDetailLogic;
    BillRecord record;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid");
		setContentView(R.layout.record_detail_layout);
        recordDetailLogic = LogicProvider.getUserLogic(this);
        recordLogic = LogicProvider.getImportLogic(this);
        
        // The uid is looked up with findByName; a null result means no record has it.
        record = recordLogic.findByName(uid);
        
		// Calling finish() inside onCreate makes the system skip onStart, so showRecord never runs
		// with a null record.
		if (record == null) {
			ToastUtil.showToast(this, R.string.record_not_exist);
			finish();
		} else {
			initViews();
			showMenuDialog();
		}
    }
    
    private void initViews() {
    	findViewById(R.id.top_layout).setOnClickListener(this);
    }
    
    /**
     * When more than one record shares this record's type and name, a count item goes first and
     * the resource menu items follow. With a count of 3 the resource items start at index 1; with
     * a count of 1 they start at index 0.
     */
    private void showMenuDialog() {
        Resources resources = getResources();
        List<String> listList = new ArrayList<String>();
        boolean showMenu = false;
        int type = record.getType();
        String name = record.getName();
        int gatherCount = recordLogic.countByName(type, name);

        if (gatherCount > 1) {
            showMenu = true;
            listList.add(getString(R.string.record_detail_menu_item_count, gatherCount));
        }
        
        listList.addAll(Arrays.asList(resources.getStringArray(R.array.record_detail_menu_items)));

        // showMenu and gatherCount are passed on because the item indices shift by one when the
        // count item is present.
        RecordDetailDialogListener listener = new RecordDetailDialogListener(this, showMenu, gatherCount);
        String[] items = listList.toArray(new String[0]);
        // 显示对话框
        showListDialog(items, listener);
    }  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_layout:
			editRecord();
			break;
		}
	}

	/**
	 * Opens the pie detail for this record's name and type in the given year, passed as a Budget
	 * under "combine" with priority and sort order set to -1.
	 */
	void openPieDetail(int year) {
	     Intent intent = new Intent(this, PieDetailActivity.class);
	     Budget combineItem = new Budget();
	     combineItem.setPriority(-1);
	     combineItem.setSortOrder(-1);
	     combineItem.setYear(year);
	     combineItem.setName(record.getName());
	     combineItem.setPeriod(record.getType());
	     intent.putExtra("combine", combineItem);
	     startActivity(intent);
	}
    
    /**
     * Started for a result with request code 15.
     */
    public static final void start(Activity activity, String uid) {
    	Intent intent = new Intent(activity, RecordDetailActivity.class);
    	intent.putExtra("uid", uid);
    	activity.startActivityForResult(intent, 15);
    }

    /**
     * The fields are refilled on every start, from the record object loaded in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showRecord();
    }
    
    private void showRecord() {
        TextView dateField = (TextView) findViewById(R.id.date);
        TextView nameField = (TextView) findViewById(R.id.name);
        MoneyTextView moneyField = (MoneyTextView) findViewById(R.id.money);
        TextView tagField = (TextView) findViewById(R.id.tag);
        TextView remarkField = (TextView) findViewById(R.id.remark);
        
        moneyField.setMoneyValue(record.getMoney());
        nameField.setText(record.getName());
        
        String tag = record.getTag();
        String remark = record.getRemark();
        
        // An empty tag or remark hides its row instead of showing it blank.
        if (StringUtils.isNotEmpty(tag)) {
        	tagField.setText(tag);
        	tagField.setVisibility(View.VISIBLE);
        } else {
        	tagField.setVisibility(View.GONE);
        }
        
        if (StringUtils.isNotEmpty(remark)) {
        	remarkField.setText(remark);
        	remarkField.setVisibility(View.VISIBLE);
        } else {
        	remarkField.setVisibility(View.GONE);
        }
        
        // The date pattern comes from a string resource and is applied to the record's occur time.
        dateField.setText(DateFormat.format(getString(R.string.record_detail_date_format), record.getOccurTime()));
        ImageView icon = (ImageView) findViewById(R.id.icon);
        int[] iconIds = IconResolver.getIconIds(this, record.getName());
        icon.setImageResource(iconIds[0]);

        showDataType();
    }
    
    /**
     * Data types 5, 3 and 1 show a source label, type 4 hides it and loads the ticket image, and
     * type 0 hides it. Any other value leaves the field as laid out.
     */
    private void showDataType() {
    	TextView dataTypeField = (TextView) findViewById(R.id.data_type);
    	int dataType = record.getDataType();
    	switch (dataType) {
		case 5:
			dataTypeField.setText(R.string.record_data_type_wc);
			dataTypeField.setVisibility(View.VISIBLE);
			break;
		case 3:
			dataTypeField.setText(R.string.record_data_type_ssj);
			dataTypeField.setVisibility(View.VISIBLE);
			break;
		case 1:
			dataTypeField.setText(R.string.record_data_type_cjlc);
			dataTypeField.setVisibility(View.VISIBLE);
			break;
		case 4:
			dataTypeField.setVisibility(View.GONE);
			loadTicketImage();
			break;
		case 0:
			dataTypeField.setVisibility(View.GONE);
			break;
		}
    }
    
	private void loadTicketImage() {
		final TicketImageView ticketImage = (TicketImageView) findViewById(R.id.ticket_image);
		// The third-party data id is used as the ticket id. The image view is shown before the
		// fetch, and RecordDetailTicketListener receives the result.
		Long id = Long.valueOf(record.getThirdDataId());
		ApiService settingLogic = LogicProvider.getSettingLogic(this);
		ticketImage.setVisibility(View.VISIBLE);
		settingLogic.fetchTicketById(id.longValue(), new RecordDetailTicketListener(this, ticketImage));
	}
	
    /**
     * Writes the shown bitmap to preview.tmp in the app folder on external storage and opens it
     * with ACTION_VIEW; the drawable must be a BitmapDrawable. With no drawable, or if saving
     * throws, no viewer opens and the error is only printed.
     */
    private void previewTicket(ImageView ticketImage) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Drawable drawable = ticketImage.getDrawable();
		
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			
			try {
				String imageFolder = FileUtils.getSdcardPath("/.valvafen/ticket-images/");
				FileUtils.mkdirs(imageFolder);
				String imagePath = BitmapUtils.saveBitmapToFile(bitmap, imageFolder, "preview.tmp");
				intent.setDataAndType(Uri.parse("file://" + imagePath), "image/*");
				startActivity(intent);
			} catch (FileUtils.FileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
    }
	
	/**
	 * Only types 0 and 1 can be edited, by opening AddRecordActivity with request code 12; other
	 * types get a toast.
	 */
	final void editRecord() {
		int type = record.getType();
		
		if (type == 1 || type == 0) {
			Intent intent = new Intent(this, AddRecordActivity.class);
			intent.putExtra("record", record);  
			startActivityForResult(intent, 12);
		} else {
			ToastUtil.showToast(this, R.string.cant_edit_record);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // 如果是编辑流水请求的回应
		if (resultCode == RESULT_OK && requestCode == 12) {
			// 设置结果为编辑成功
			this.setResult(RESULT_OK);
			// Closing here hands RESULT_OK back to the caller, so it can reload rather than keep
			// showing the record as it was before the edit.
			finish();
		}
	}
	
    /**
     * Yes runs RecordDetailDeleteListener; No just closes the dialog.
     */
    final void confirmDelete() {
        CustomDialog dialog = CustomDialog.create(this);
        // The confirmation prompt includes the record's name.
        dialog.setMessage(getString(R.string.delete_confirm, record.getName()));
        dialog.setNegativeButton(R.string.btn_no);
        dialog.setPositiveButton(R.string.btn_yes, new RecordDetailDeleteListener(this));
        dialog.show();
    }
}
