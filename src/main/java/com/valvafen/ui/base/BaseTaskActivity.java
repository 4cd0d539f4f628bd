/*
 * Base for task screens that sets up a loading dialog, the ticket logic and a record DAO in
 * onCreate. Deleting is split into two steps. confirmDeleteTask shows a confirmation whose OK
 * button gets a DeleteTaskClickListener for the task. deleteTask shows the loading dialog and asks
 * the ticket logic to delete the task by uid, passing a DeleteTaskCallback.
 */
package com.valvafen.ui.base;

import android.os.Bundle;

import com.valvafen.R;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.dlg.CustomDialog;

/**
 * <p>
 * 任务界面基类
 */
public abstract class BaseTaskActivity extends FrameActivity {
	protected TicketLogic taskService;
	public CustomDialog loadingDialog;
	private RecordDAO taskDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = DialogHelper.createLoadingDialog(this);
		taskService = LogicProvider.getTicketLogic(this);
		taskDao = DAOManager.getRecordDAO(this);
	}

	/**
	 * 删除任务
	 */
	public final void confirmDeleteTask(MediaTask task) {
		// 提示用户确定删除任务，防止误操作
		CustomDialog dialog = CustomDialog.newInstance(this);
		dialog.setMessage(R.string.task_delete_tip);
		dialog.show();
		dialog.setNegativeButton(R.string.btn_cancel);
		dialog.setPositiveButton(R.string.btn_ok, new DeleteTaskClickListener(this, task));

	}

	/**
	 * Depends on onCreate having created loadingDialog and taskService. The dialog is shown before
	 * the delete request is made.
	 */
	final void deleteTask(MediaTask task) {
		final String taskId = task.getUid();
		loadingDialog.show();
		taskService.deleteTicket(taskId, new DeleteTaskCallback(this, this));
	}

}
