/*
 * Previews a ticket image from the file path passed in the intent and lets the user send it. Send
 * saves the image through TicketPreviewView, stores a new MediaTask locally, starts
 * PreviewTicketLoadTask on the thread pool and returns to the home screen. uploadTicket hands a
 * task to TicketLogic with PreviewTicketSendCallback. Back asks for confirmation instead of
 * leaving directly.
 */
package com.valvafen.ui.task;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.valvafen.R;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.BillLogic;
import com.valvafen.logic.TicketLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.MediaTask;
import com.valvafen.ui.HomeActivity;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class PreviewTicketActivity extends FrameActivity implements View.OnClickListener,
        TicketPreviewView.OnPreviewListener {
    private ResourceDAO ticketDao;
    TicketPreviewView previewView;
    private String ticketFilePath;
    TicketLogic ticketUploader;
    private MediaTask ticket;
    View titleRightView;
    private BillLogic dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.preview_ticket_layout );
        ticketDao = DAOManager.getTaskDAO(this);
        dataManager = LogicProvider.getMessageLogic(this);
        findViewById(R.id.send).setOnClickListener(this);
        // A missing extra gives null, which is passed straight to the preview view.
        ticketFilePath = getIntent().getStringExtra("ticket_file_path");
        previewView = (TicketPreviewView) findViewById(R.id.paint);
        previewView.setOnPreviewListener(this);
        previewView.setTicketFilePath(ticketFilePath);
    }

    @Override
    public void onSuccess() {
        // titleRightView is assigned in getTitleView, which must have run before the preview
        // reports success.
        titleRightView.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is not passed to super; it opens a confirmation whose no button only dismisses the
        // dialog and whose yes button goes to FinishClickListener. Other keys fall through.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog dialog = CustomDialog.create(this);
            dialog.setMessage(R.string.task_ticket_preview_giveup_tip);
            dialog.addDismissButton(R.string.btn_no);
            dialog.addButton(R.string.btn_yes, new FinishClickListener(this));
            dialog.show();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected View getTitleView() {
        titleRightView = inflateView(R.layout.preview_ticket_title_right_layout);
        titleRightView.setOnClickListener(new PreviewTicketHideClickListener(this));
        return titleRightView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // saveTicket yields the saved file's name, or null on failure; null only shows a
                // toast and keeps the screen open.
                String fileName = previewView.saveTicket();
                if(fileName != null) {
                    ticketUploader = LogicProvider.getTicketLogic(this);
                    MediaTask ticket = new MediaTask();
                    ticket.setUid(CommonUtils.generateUuid());
                    ticket.setCreateTime(System.currentTimeMillis());
                    // The task gets status -2, a generated UUID as user id and the saved file as
                    // its local path, and is stored in t_task before it is handed off.
                    ticket.setStatus(-2);
                    ticket.setLocalPath(fileName);
                    ticketDao.insert(ticket);
                    // The load task starts after the insert, so the stored row exists first. It
                    // runs on the shared thread pool, and this screen finishes without waiting for
                    // it.
                    new PreviewTicketLoadTask(this, ticket).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }else {
                    ToastUtil.showToast(this, R.string.task_ticket_preview_handle_failure);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ticketUploader is assigned only by a successful send click, so this must not be called
     * before one.
     */
    void uploadTicket(MediaTask ticket) {
        ticketUploader.uploadTicket(ticket, new PreviewTicketSendCallback(this));
    }


}
