/*
 * Shows one record, looked up by the "uid" extra: its amount, name, date, optional tag and remark,
 * type icon, owner name, and either a data-type label or a ticket image. onCreate loads the record
 * and builds the menu, and onStart fills the views each time the screen becomes visible. Tapping
 * the top area opens AddRecordActivity for editing. When the editor returns RESULT_OK, this screen
 * passes RESULT_OK on to its caller and closes; start launches it with request code 15.
 */
package com.valvafen.ui;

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

import com.pelvavan.tools.supermoney.utils.FileUtils;
import com.pelvavan.tools.supermoney.utils.StringUtils;
import com.valvafen.R;
import com.valvafen.model.CombineItem;
import com.valvafen.model.Record;
import com.valvafen.model.User;
import com.valvafen.logic.InviteService;
import com.valvafen.logic.RecordLogic;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.TicketImageView;
import com.valvafen.utils.BitmapSaver;
import com.valvafen.utils.CategoryIcons;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordDetailActivity extends FrameActivity implements
		View.OnClickListener {

	Record record;

	private UserLogic userService;

	RecordLogic recordService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_detail_layout);
		userService = LogicFactory.getUserLogic(this);
		recordService = LogicFactory.getRecordLogic(this);
		// An unknown uid leaves record null; calling finish() inside onCreate keeps onStart, and
		// so bindRecord, from running.
		String uid = getIntent().getStringExtra("uid");
		record = recordService.getRecord(uid);
		if (record == null) {
			Toaster.show(this, R.string.record_not_exist);
			finish();
		} else {
			findViewById(R.id.top_layout).setOnClickListener(this);
			showMenu();
		}
	}

	/**
	 * When more than one record shares this record's type and name, a count item is put first.
	 * hasCombine and count are passed to the listener because that item shifts every other entry
	 * down by one. With 3 matches, the menu is the count item followed by every entry of
	 * record_detail_menu_items.
	 */
	private void showMenu() {
		Resources res = getResources();
		List<String> items = new ArrayList<String>();
		int type = record.getType();
		String name = record.getName();
		int count = recordService.countRecords(type, name);
		boolean hasCombine = count > 1;
		if (hasCombine) {
			items.add(getString(R.string.record_detail_menu_item_count, count));
		}
		items.addAll(Arrays.asList(res
				.getStringArray(R.array.record_detail_menu_items)));
		RecordMenuListener listener = new RecordMenuListener(this, hasCombine,
				count);
		setMenuItems(items.toArray(new String[0]), listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_layout:
			openEditor();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a CombineItem for this record's name and type with the matching count and passes it
	 * to CombineDetailActivity as the "combine" extra; user type and id are set to -1.
	 */
	private void openCombineDetail(int count) {
		Intent intent = new Intent(this, CombineDetailActivity.class);
		CombineItem combineItem = new CombineItem();
		combineItem.setUserType(-1);
		combineItem.setUserId(-1);
		combineItem.setCount(count);
		combineItem.setName(record.getName());
		combineItem.setType(record.getType());
		intent.putExtra("combine", combineItem);
		startActivity(intent);
	}

	public static final void start(Activity parent, String recordUid) {
		Intent intent = new Intent(parent, RecordDetailActivity.class);
		intent.putExtra("uid", recordUid);
		parent.startActivityForResult(intent, 15);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Binding here rather than in onCreate refreshes the views whenever the screen comes back
		// to the foreground.
		bindRecord();
	}

	private void bindRecord() {
		TextView dateV = (TextView) findViewById(R.id.date);
		TextView nameV = (TextView) findViewById(R.id.name);
		MoneyTextView moneyV = (MoneyTextView) findViewById(R.id.money);
		TextView tagV = (TextView) findViewById(R.id.tag);
		TextView remarkV = (TextView) findViewById(R.id.remark);
		View iconBg = findViewById(R.id.icon_bg);
		TextView userNameV = (TextView) findViewById(R.id.user_name);
		moneyV.setMoneyValue(record.getMoney());
		nameV.setText(record.getName());
		String tag = record.getTag();
		String remark = record.getRemark();
		if (StringUtils.isNotEmpty((CharSequence) tag)) {
			tagV.setText(tag);
			tagV.setVisibility(View.VISIBLE);
		} else {
			tagV.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty((CharSequence) remark)) {
			remarkV.setText(remark);
			remarkV.setVisibility(View.VISIBLE);
		} else {
			remarkV.setVisibility(View.GONE);
		}
		dateV.setText(DateFormat.format(
				getString(R.string.record_detail_date_format), record.getDate()));
		// 收入 or 支出
		if (record.getType() == 0) {
			iconBg.setBackgroundResource(R.drawable.payout_ico_bg);
		} else {
			iconBg.setBackgroundResource(R.drawable.income_ico_bg);
		}
		((ImageView) findViewById(R.id.icon)).setImageResource(CategoryIcons
				.getIcons(this, record.getName())[1]);
		User user = record.getUser();
		userNameV.setText(userService.getDisplayName(user));
		bindDataType();
	}

	/**
	 * Data types 1, 3 and 5 show a label, 4 hides the label and loads the ticket image, and 0
	 * hides the label; any other value leaves the view as the layout set it.
	 */
	private void bindDataType() {
		int dataType = record.getDataType();
		TextView view = (TextView) findViewById(R.id.data_type);
		switch (dataType) {
		case 1:
			view.setVisibility(View.VISIBLE);
			view.setText(R.string.record_data_type_cjlc);
			break;
		case 3:
			view.setVisibility(View.VISIBLE);
			view.setText(R.string.record_data_type_ssj);
			break;
		case 5:
			view.setVisibility(View.VISIBLE);
			view.setText(R.string.record_data_type_wc);
			break;
		case 4:
			view.setVisibility(View.GONE);
			loadTicketImage();
			break;
		case 0:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * The image view is made visible before the fetch starts; TicketLoadCallback receives both it
	 * and the activity.
	 */
	private void loadTicketImage() {
		TicketImageView ticketImageView = (TicketImageView) findViewById(R.id.ticket_image);
		Long ticketId = Long.valueOf(record.getTicketId());
		InviteService inviteService = LogicFactory.getInviteService(this);
		ticketImageView.setVisibility(View.VISIBLE);
		inviteService.fetchTicketImage(ticketId.longValue(),
				new TicketLoadCallback(this, ticketImageView));
	}

	@SuppressWarnings("unused")
	private void previewTicket(ImageView imageView) {
		Intent in = new Intent(Intent.ACTION_VIEW);
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			try {
				String dir = FileUtils.getExternalPath("/.valvafen/ticket-images/");
				FileUtils.mkdirs(dir);
				String filePath = BitmapSaver
						.save(bitmap, dir, "preview.tmp");
				filePath = "file://" + filePath;
				in.setDataAndType(Uri.parse(filePath), "image/*");
				startActivity(in);
			} catch (FileUtils.FileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Only types 0 and 1 can be edited; any other type gets a toast. The editor runs with request
	 * code 12, which onActivityResult matches.
	 */
	final void openEditor() {
		int type = record.getType();
		if (type != 1
				&& type != 0) {
			Toaster.show(this, R.string.cant_edit_record);
			return;
		}
		Intent in = new Intent(this, AddRecordActivity.class);
		in.putExtra("record", record);
		startActivityForResult(in, 12);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 12) {
			// -1 is the value of Activity.RESULT_OK, so the caller is told the record changed.
			setResult(-1);
			finish();
		}
	}

	/**
	 * Asks for confirmation before deleting, naming the record in the message; only the yes button
	 * gets a listener, DeleteConfirmListener.
	 */
	final void confirmDelete() {
		CustomDialog dialog = CustomDialog.create(this);
		String msg = getString(R.string.delete_confirm, record.getName());
		dialog.setMessage(msg);
		dialog.setNegativeButton(R.string.btn_no);
		dialog.setPositiveButton(R.string.btn_yes,
				new DeleteConfirmListener(this));
		dialog.show();
	}

}
