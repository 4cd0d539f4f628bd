/*
 * Binds media tasks into list rows that show a title and amount chosen by status, a time, and
 * either a thumbnail or a sound icon. Each bind first restores the defaults saved when the holder
 * was created: amount visible, wait view hidden, original text colours. A switch on task status
 * then overrides them. Negative statuses are local uploads shown from the device file, 0 is
 * waiting, 1 sums the task's bill records and 2 shows a zero amount. A date is shown only on the
 * first row of each day, which depends on the list being grouped by day in its given order.
 */
package com.valvafen.ui.adapter;

import com.valvafen.logic.impl.ApiLogicImpl;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.DateUtils;
import com.pelvavan.tools.supermoney.util.MoneyFormat;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.model.BillRecord;
import com.valvafen.model.MediaTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <p>
 * 记账任务列表适配器
 * 
 */
public class TaskListAdapter extends BaseItemAdapter {
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * These colours are read from resources once, in the constructor, and applied by the status
	 * methods.
	 */
	private int noneColor;
	private int titleColor;
	private int doneColor;

	@Override
	protected Object createHolder(View convertView) {
		return createViewHolder(convertView);
	}

	@Override
	protected void bindView(View convertView, Object holder, int position) {
		bindView(convertView, (TaskViewHolder) holder, position);
	}

	public TaskListAdapter(Context context, List<MediaTask> list) {
		super(context, R.layout.task_item_layout, list);
		imageLoader = ((CustomApplication) context.getApplicationContext())
				.getImageLoader();
		// Loading, an empty URI and a failure all show the same default icon, and images are
		// cached both in memory and on disk.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_ticket_icon)
				.showImageForEmptyUri(R.drawable.default_ticket_icon)
				.showImageOnFail(R.drawable.default_ticket_icon)
				.cacheInMemory(true).cacheOnDisk(true).build();
		Resources resources = getContext().getResources();
		this.doneColor = resources.getColor(R.color.task_status_done);
		this.noneColor = resources.getColor(R.color.task_status_none);
		this.titleColor = resources.getColor(R.color.title_bg);
	}

	protected TaskViewHolder createViewHolder(View convertView) {
		TaskViewHolder holder = new TaskViewHolder();
		holder.mainLayout = convertView.findViewById(R.id.main_layout);
		holder.nameText = findTextView(convertView, R.id.name);
		holder.iconView = findImageView(convertView, R.id.image);
		holder.moneyText = findTextView(convertView, R.id.money);
		holder.dateText = findTextView(convertView, R.id.date);
		holder.timeText = findTextView(convertView, R.id.time);
		// The layout's original colour lists are saved once per holder so bindView can restore
		// them on recycled rows after a status has recoloured the text.
		holder.nameColors = holder.nameText.getTextColors();
		holder.timeColors = holder.timeText.getTextColors();
		holder.waitView = convertView.findViewById(R.id.wait);
		return holder;
	}

	private String formatDate(long time) {
		return DateFormat.format(getText(R.string.record_detail_date_format),
				time).toString();
	}

	protected void bindView(View convertView, TaskViewHolder holder,
			int position) {
		MediaTask task = (MediaTask) getItem(position);
		String dateString = formatDate(task.getCreateTime());
		holder.dateText.setText(dateString);
		holder.moneyText.setVisibility(View.VISIBLE);
		// Reset before the switch because a recycled row may still carry the hidden amount or
		// visible wait view of an earlier status.
		holder.waitView.setVisibility(View.GONE);
		holder.nameText.setTextColor(holder.nameColors);
		holder.timeText.setTextColor(holder.timeColors);
		String imageUrl = ApiLogicImpl.host("http://media.example", "") + task.getPath();
		// 负数状态的任务使用本地图片
		switch (task.getStatus()) {
			case -3:
				imageUrl = "file://" + task.getLocalPath();
				showUploadFailed(holder);
				break;
			case -2:
				imageUrl = "file://" + task.getLocalPath();
				showCompressing(holder);
				break;
			case -1:
				imageUrl = "file://" + task.getLocalPath();
				showUploading(holder);
				break;
			case 0:
				showWaitingStatus(holder);
				break;
			case 1:
				showTaskMembers(holder, task);
				break;
			case 2:
				showNoneStatus(holder);
				break;
			// Other statuses keep the reset defaults and leave the title text as the recycled view
			// had it.
			default:
				break;
		}

		// Only the previous item is compared. For example, three tasks on one day followed by one
		// on the next show the date on rows 0 and 3 only.
		if (position == 0) {
			holder.dateText.setVisibility(View.VISIBLE);
		} else {
			MediaTask pre = (MediaTask) getItem(position - 1);
			long preCreateTime = pre.getCreateTime();
			if (DateUtils.isSameDay(preCreateTime, task.getCreateTime())) {
				holder.dateText.setVisibility(View.GONE);
			} else {
				holder.dateText.setVisibility(View.VISIBLE);
			}
		}

		// In Android's DateFormat, kk is the hour of day from 1 to 24.
		CharSequence timeString = DateFormat.format("kk:mm",
				task.getCreateTime());
		holder.timeText.setText(timeString);

		// 0：显示任务图片，1：显示语音图标
		if (task.getModeType() == 0) {
			imageLoader.displayImage(imageUrl, holder.iconView, displayOptions);
		} else if (task.getModeType() == 1) {
			if (task.getStatus() == 1) {
				holder.iconView.setImageResource(R.drawable.task_sound_none);
			} else if (task.getStatus() == 2) {
				holder.iconView.setImageResource(R.drawable.task_sound_none);
			} else
				holder.iconView.setImageResource(R.drawable.task_sound_done);
		}

	}

	/**
	 * Each of the three local-upload states replaces the title with a status string and hides the
	 * amount.
	 */
	private void showUploadFailed(TaskViewHolder holder) {
		holder.nameText.setText(R.string.ticket_status_upload_failed);
		holder.moneyText.setVisibility(View.GONE);
	}

	private void showCompressing(TaskViewHolder holder) {
		holder.nameText.setText(R.string.ticket_status_compress);
		holder.moneyText.setVisibility(View.GONE);
	}

	private void showUploading(TaskViewHolder holder) {
		holder.nameText.setText(R.string.ticket_status_uploading);
		holder.moneyText.setVisibility(View.GONE);
	}

	/**
	 * Shows the row in noneColor with 0.00. The amount stays visible from the reset in bindView.
	 */
	private void showNoneStatus(TaskViewHolder holder) {
		holder.nameText.setTextColor(noneColor);
		holder.moneyText.setTextColor(noneColor);
		holder.timeText.setTextColor(noneColor);
		holder.nameText.setText(R.string.task_list_status_none);
		holder.moneyText.setText("0.00");
	}

	/**
	 * Hides the amount in favour of the wait view and gives the title the titleColor.
	 */
	private void showWaitingStatus(TaskViewHolder holder) {
		holder.moneyText.setVisibility(View.GONE);
		holder.waitView.setVisibility(View.VISIBLE);
		holder.nameText.setTextColor(titleColor);
		holder.moneyText.setTextColor(noneColor);
		holder.timeText.setTextColor(noneColor);
		holder.nameText.setText(R.string.task_list_status_wait);
		holder.moneyText.setText("0.00");
	}

	/**
	 * Sums every record's money and joins each tag, or the name when the tag is empty, with 、. For
	 * example, Taxi 12.5 and an untagged Lunch 30 give Taxi、Lunch and MoneyFormat's rendering of
	 * 42.5. A null or empty list clears both texts.
	 */
	private void showTaskMembers(TaskViewHolder holder, MediaTask task) {
		holder.moneyText.setTextColor(doneColor);
		holder.nameText.setTextColor(doneColor);
		holder.timeText.setTextColor(doneColor);
		holder.moneyText.setVisibility(View.VISIBLE);

		List<BillRecord> taskResults = task.getTaskResults();
		StringBuilder buffer = new StringBuilder();
		if (taskResults != null && !taskResults.isEmpty()) {
			double total = 0d;
			for (BillRecord record : taskResults) {
				total += record.getMoney();
				String tag = record.getTag();
				if (StringUtils.isEmpty(tag)) {
					tag = record.getName();
				}
				if (buffer.length() > 0) {
					buffer.append("、");
				}
				buffer.append(tag);
			}
			holder.nameText.setText(buffer);
			String moneyText = MoneyFormat.format(total);
			holder.moneyText.setText(moneyText);
		} else {
			holder.nameText.setText("");
			holder.moneyText.setText("");
		}
	}

	class TaskViewHolder {
		TextView dateText;
		TextView nameText;
		TextView moneyText;
		ImageView iconView;
		View mainLayout;
		TextView timeText;
		View waitView;
		ColorStateList nameColors;
		ColorStateList timeColors;
	}
}
