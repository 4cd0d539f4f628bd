/*
 * Lists media tasks in a pull-to-refresh list and feeds new ones into the upload service. On
 * create it sets up the list, may trigger onCodeSent from the base class, and turns images shared
 * into the launching intent into file paths. Each path goes through onTicketStatusChanged, which
 * adds the ticket, redraws the list from the local ticket logic and starts TicketTaskService.
 * Pages are requested through loadTickets on every start and on each broadcast event, with a
 * TaskLoadCallback passed along. showTickets creates the adapter on first use and after that swaps
 * its items.
 */
package com.valvafen.ui.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.MediaTask;
import com.valvafen.model.TaskPage;
import com.valvafen.service.TicketTaskService;
import com.valvafen.ui.DraggableListView;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.adapter.TaskListAdapter;
import com.valvafen.ui.base.BaseTicketActivity;
import com.pelvavan.tools.supermoney.util.NetworkUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseTicketActivity {

    TaskPage ticketService;
    /**
     * Created on the first showTickets call and reused after that, so the list keeps one adapter.
     */
    private TaskListAdapter adapter;
    DraggableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_layout);
        // Resets the stored task-status-updated flag each time this screen is created.
        AppPreferences.getInstance2(this).setTaskStatusUpdated(false);
        // Views are set up before shared images are handled below, since adding one redraws the
        // list through listView and the adapter.
        initViews();
        // The auto_start extra only takes effect for a logged-in account; it defaults to false
        // when absent.
        if (accountService.isLoggedIn() && getIntent().getBooleanExtra("auto_start", false)) {
            onCodeSent();
        }
        registerTicketReceiver();
        LogicProvider.getDataLogic(this).setTaskType(3);
    }

    @Override
    protected void onStart() {
        // Requests the first page each time the activity becomes visible, so coming back from
        // another screen reloads the list.
        loadTickets(0);
        super.onStart();
    }

    private void handleSingleImage(Intent intent) {
        // A share with no EXTRA_STREAM Uri is ignored.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            handleSharedImage(uri);
        }
    }

    private void handleSharedImage(Uri uri) {
        try {
            // decodeUri resolves the Uri to a local file path; if the file can't be opened, the
            // stack trace is printed and this image is skipped with no message to the user.
            String filePath = ticketHandler.decodeUri(uri);
            onTicketStatusChanged(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleMultipleImages(Intent intent) {

        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            // Each Uri is added on its own, so each accepted image redraws the list and starts the
            // service again.
            for (Uri uri : imageUris) {
                handleSharedImage(uri);
            }
        }
    }

    // 处理从其他应用分享进来的图片
    private void registerTicketReceiver() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // ACTION_SEND is handled only for image/ types, while ACTION_SEND_MULTIPLE needs just a
        // non-null type; any other action leaves the intent unused.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSingleImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            handleMultipleImages(intent);
        }

    }

    private void refreshList() {
        // Redraws from the tickets the local ticket logic holds, with no fetch through the task
        // service.
        showTickets(0, LogicProvider.getTicketLogic(this).getTickets());
    }

    @Override
    protected void onTicketIntent(Intent intent) {
    }

    @Override
    protected void onTicketEvent(String action, Intent intent) {
        // A list-update broadcast reloads the first page.
        if (action.equals("com.valvafen.ACTION_TICKET_LIST_UPDATED")) {
            loadTickets(0);
        } else {
            // upload_status falls back to -1 when absent; every status, listed or not, takes the
            // same reload of page 0.
            int status = intent.getIntExtra("upload_status", -1);
            switch (status) {
                case 3:
                case 4:
                case 1:
                    loadTickets(0);
                    break;
                default:
                    loadTickets(0);
                    break;
            }
        }
    }

    void loadTickets(int resultCode) {
        // The value goes straight to fetchTicketPage, and every caller in this class passes 0; the
        // callback is given this activity.
        ticketTaskService.fetchTicketPage(resultCode, new TaskLoadCallback(this));
    }

    void showTickets(int resultCode, List<MediaTask> list) {
        if (adapter == null) {
            adapter = new TaskListAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.replaceItems(list);
        }
    }

    private void initViews() {
        listView = (DraggableListView) findViewById(R.id.list);
        // Both the start and end loading layouts get empty labels, so no pull, release, refreshing
        // or last-updated text shows.
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setLastUpdatedLabel("");
        startLabels.setPullLabel("");
        startLabels.setRefreshingLabel("");
        startLabels.setReleaseLabel("");

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setLastUpdatedLabel("");
        endLabels.setPullLabel("");
        endLabels.setRefreshingLabel("");
        endLabels.setReleaseLabel("");
        TextView emptyText = (TextView) findViewById(R.id.empty_text);
        View loadingView = findViewById(R.id.loading);
        // Without network the empty text and a toast report the problem and the spinner is hidden;
        // only with network is the empty view attached to the list.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            emptyText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyText.setText("请检查网络");
            ToastUtil.showToast(this, R.string.result_code_failure);
        } else {
            listView.setEmptyView(findViewById(R.id.empty));
        }
        // Only a pull down from the top refreshes; setRefreshing(true) shows the refresh state as
        // soon as the screen opens.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(new TaskItemClickListener(this));
        listView.setOnRefreshListener(new TaskRefreshListener(this));
        listView.setRefreshing(true);
    }

    @Override
    protected void onTicketStatusChanged(String filePath) {
        // Only when addTicket accepts the path is the list redrawn and the upload service started;
        // a rejected path changes nothing.
        if (ticketTaskService.addTicket(filePath)) {
            refreshList();
            TicketTaskService.startTicketService(this);
        }
    }

    @Override
    protected void onFailure() {
        // On failure the list falls back to the tickets held locally.
        refreshList();
    }
}
