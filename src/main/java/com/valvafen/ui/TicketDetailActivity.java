/*
 * Shows one ticket passed in the launching intent: its line items in a list, a status header
 * chosen from the ticket's numeric status, and the ticket image in a list footer. onCreate builds
 * the views and then calls updateView to render the current ticket. onLogicEvent refetches the
 * ticket by id and renders again, so the ticket field is the state both paths read. Taps on the
 * image or the resend button go through onClick. A new image reported to onTicketImage starts
 * TicketTaskService and returns RESULT_OK to the caller, which otherwise receives RESULT_CANCELED.
 */
package com.valvafen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.HolderAdapter;
import com.valvafen.R;
import com.valvafen.helper.DialogFactory;
import com.valvafen.model.Ticket;
import com.valvafen.model.TicketItem;
import com.valvafen.service.TicketTaskService;
import com.valvafen.ui.base.BaseTicketActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.dlg.DialogBuilder;
import com.valvafen.ui.view.TicketImageView;
import com.valvafen.wxapi.ShareHelper;

import java.util.List;

public class TicketDetailActivity extends BaseTicketActivity implements
		View.OnClickListener {

	private Ticket ticket;
	private View footerView;
	CustomDialog loadingDialog;

	/**
	 * Starts with request code 18, so the caller's onActivityResult sees this screen's result
	 * under that code; the ticket travels as the "ticket" extra that onCreate reads back.
	 */
	public static void start(Activity activity, Ticket ticket) {
		Intent intent = new Intent(activity, TicketDetailActivity.class);
		intent.putExtra("ticket", ticket);
		activity.startActivityForResult(intent, 18);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_detail_layout);
		// Defaulting to RESULT_CANCELED means leaving by back reports no change; only
		// onTicketImage replaces it with RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
		loadingDialog = DialogFactory.createLoadingDialog((Context) this);
		showShareMenu();

		ListView listView = (ListView) findViewById(R.id.list);
		footerView = inflateView(R.layout.ticket_detail_list_footer_layout);
		// The footer is attached before updateView sets the adapter, since older ListView versions
		// reject addFooterView after setAdapter.
		listView.addFooterView(footerView);
		ticket = (Ticket) getIntentExtra("ticket");
		updateView();
	}

	/**
	 * Rebuilds the adapter and status header from the current ticket on every call. Only the icon
	 * background resource and the resend button's visibility are reset first, so other visibility
	 * changes made for an earlier status carry over to later calls.
	 */
	private void updateView() {
		List<TicketItem> items = ticket.getItems();
		TicketResultAdapter listAdapter = new TicketResultAdapter(this, items);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(listAdapter);
		String path = null;
		View resendView = findViewById(R.id.resend);
		View iconBgView = findViewById(R.id.icon_bg);
		ImageView iconView = (ImageView) findViewById(R.id.icon);
		View statusLayout = findViewById(R.id.status_layout);
		TextView infoView = (TextView) findViewById(R.id.info);
		iconBgView.setBackgroundResource(R.drawable.ico_ticket_wait_bg);
		int status = ticket.getStatus();
		resendView.setVisibility(View.GONE);
		// parseResult runs only while getResult is still null, so repeated renders do not parse
		// again.
		if (ticket.getResult() == null) {
			ticket.parseResult();
		}
		// Status codes handled: 0 waiting, -2 compressing, -1 uploading and -3 upload failed each
		// keep the header with their own text and icon. 1 hides the status header entirely, and 2
		// swaps the icon for a resend button. Any other value keeps only the defaults set above.
		switch (status) {
		case 0:
			infoView.setText(R.string.ticket_status_wait);
			iconView.setImageResource(R.drawable.ico_ticket_wait);
			break;

		case -2:
			path = "file://" + ticket.getImagePath();
			infoView.setText(R.string.ticket_status_compress);
			iconView.setImageResource(R.drawable.ico_ticket_wait);
			break;

		case -1:
			path = "file://" + ticket.getImagePath();
			infoView.setText(R.string.ticket_status_uploading);
			iconView.setImageResource(R.drawable.ico_ticket_upload);
			break;
		case -3:
			path = "file://" + ticket.getImagePath();
			infoView.setText(R.string.ticket_status_upload_failed);
			iconView.setImageResource(R.drawable.ico_ticket_none);
			break;

		case 1:
			statusLayout.setVisibility(View.GONE);
			break;
		case 2:
			resendView.setVisibility(View.VISIBLE);
			iconBgView.setVisibility(View.GONE);
			resendView.setOnClickListener(this);
			infoView.setText(R.string.ticket_status_none);
			break;

		default:
			break;
		}
		// The footer image is bound on every render, so it reflects a ticket that onLogicEvent has
		// refetched.
		TicketImageView imageView = ((TicketImageView) footerView
				.findViewById(R.id.ticket_image));
		imageView.setOnClickListener(this);
		imageView.setTicket(ticket);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_image:
			viewTicketImage();
			break;

		case R.id.resend:
			retakeTicketPhoto();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onTicketImage(String objectId) {
		String id = ticket.getId();
		ticketLogic.setObjectId(id, objectId);
		TicketTaskService.start(this);
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * Builds the menu from a string-array resource and tags its first entry with the key "share".
	 * The menu listener is given this activity.
	 */
	private void showShareMenu() {
		String items[] = getResources().getStringArray(
				R.array.ticket_detail_menu_items);
		DialogBuilder.StringArrayAdapter adapter = new DialogBuilder.StringArrayAdapter(items);
		adapter.setItemKey(0, "share");
		setMenu(adapter, new TicketMenuItemListener(this));
	}

	/**
	 * Binds each TicketItem to a row of ticket_result_item_layout, caching the row's views in a
	 * TicketRowHolder so fillRow does not look them up again.
	 */
	private class TicketResultAdapter extends HolderAdapter<TicketRowHolder> {

		public TicketResultAdapter(Context context, List<TicketItem> items) {
			super(context, R.layout.ticket_result_item_layout, items);
		}

		@Override
		protected TicketRowHolder createHolder(View convertView) {
			TicketRowHolder holder = new TicketRowHolder();
			holder.infoView = findTextView(convertView, R.id.info);
			holder.dateView = findTextView(convertView, R.id.date);
			holder.moneyView = (MoneyTextView) convertView
					.findViewById(R.id.money);
			return holder;
		}

		@Override
		protected void fillRow(View view, TicketRowHolder holder, int position) {
			TicketItem item = (TicketItem) getItem(position);
			// Formats month and day with the pattern's literal characters, e.g. the fifth of March
			// renders as 03月05日.
			holder.dateView.setText(DateFormat.format("MM月dd日", item.getDate()));
			holder.moneyView.setMoneyValue(item.getMoney());
			holder.infoView.setText(item.getInfo());
		}
	}

	private class TicketRowHolder {

		TextView dateView;
		TextView infoView;
		MoneyTextView moneyView;
	}

	/**
	 * The buttons are set after show(), and the positive button hands this activity to
	 * TicketDeleteConfirmListener.
	 */
	final void confirmDelete() {
		CustomDialog dialog = CustomDialog.create(this);
		dialog.setMessage(R.string.ticket_delete_confirm);
		dialog.show();
		dialog.setNegativeButton(R.string.btn_cancel);
		dialog.setPositiveButton(R.string.btn_ok, new TicketDeleteConfirmListener(this));

	}

	/**
	 * Finds the footer image through the activity, which works because the footer is attached to
	 * the list. Nothing is shared while the view has no bitmap.
	 */
	final void shareTicketImage() {

		TicketImageView thumView = (TicketImageView) findViewById(R.id.ticket_image);
		String goals = getString(R.string.ticket_image_share_content);
		Bitmap shareBitmap = thumView.getImageBitmap();
		if (shareBitmap != null)
			ShareHelper.shareImage(this, goals, shareBitmap);
	}

	/**
	 * The loading dialog is shown before the async request starts, so it is already visible when
	 * the callback runs.
	 */
	final void resendTicket() {
		String id = ticket.getId();
		loadingDialog.show();
		ticketLogic.executeAsync(id, new TicketRequestCallback(this, this));
	}

	@Override
	protected void onLogicEvent(String logicTag, Intent intent) {
		if (ticket != null) {
			ticket = ticketLogic.getById(ticket.getId());
			updateView();
		}
	}
}
