/*
 * Dialog offering three ways to add a record: photograph a ticket, pick a ticket image from the
 * album, or open the manual entry screen. One click handler serves all three buttons and closes
 * the dialog after acting on the choice.
 */
package com.valvafen.ui.dlg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvafen.R;
import com.valvafen.ui.record.AddRecordActivity;
import com.valvafen.ui.task.TicketImageHelper;
import com.valvafen.utils.input.StatsDispatcher;

public class AddRecordDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Kept as an Activity because the ticket helper, the album picker and startActivity all work
     * from the hosting Activity.
     */
    private Activity activity;

    public AddRecordDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and title are set before the button lookups below, since findViewById searches
        // the content set here.
        setContentLayout(R.layout.adder_view_layout);
        setTitle(R.string.record_adder_title);
        findViewById(R.id.camera_ticket).setOnClickListener(this);
        findViewById(R.id.select_ticket).setOnClickListener(this);
        findViewById(R.id.write_record).setOnClickListener(this);
        finishSetup();
    }

    @Override
    public void onClick(View v) {
        TicketImageHelper ticketImageHelper = TicketImageHelper.getInstance(activity);
        switch (v.getId()) {
            case R.id.camera_ticket:
                ticketImageHelper.takePhoto();
                break;
            case R.id.select_ticket:
                TicketImageHelper.pickFromAlbum(activity);
                break;
            case R.id.write_record:
                openAddRecordPage();
                break;
        }
        // Runs after every click, even for an id the switch does not match, so the dialog closes
        // whichever choice was made.
        dismiss();
    }

    private void openAddRecordPage() {
        Intent intent = new Intent(activity, AddRecordActivity.class);
        activity.startActivity(intent);
        // The statistics event is recorded only after the entry screen has been started.
        StatsDispatcher.getInstance(activity).onAddAccountClick();
    }

}
