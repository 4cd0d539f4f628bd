/*
 * Manages a list of ticket images. It shows the locally stored tickets, requests page 0 from the
 * ticket logic, and adds images picked from the gallery, taken with the camera or shared from
 * other apps through ACTION_SEND or ACTION_SEND_MULTIPLE. In onCreate the order is: first-run
 * shortcut, title share menu, clearing the ticket hint, list setup, local tickets, page 0 request,
 * optional auto photo, starting TicketTaskService, handling a share intent and an ad refresh.
 * Broadcasts either reload the local list or request page 0 again. When opened from the
 * home-screen shortcut, Back goes to HomeActivity instead.
 */
package com.valvafen.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pelvavan.tools.supermoney.utils.ShortcutHelper;
import com.valvafen.AppSettings;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Pagination;
import com.valvafen.model.Ticket;
import com.valvafen.service.TicketTaskService;
import com.valvafen.ui.adapter.TicketAdapter;
import com.valvafen.ui.base.BaseTicketActivity;
import com.valvafen.ui.dlg.MenuDialog;
import com.valvafen.wxapi.ShareHelper;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends BaseTicketActivity implements View.OnClickListener {

    /**
     * Read from the "start_from_laucher" extra, the same key showLoginRedirect puts in the
     * shortcut intent; the two spellings must stay identical.
     */
    private boolean            startedFromLauncher;

    /**
     * Read only by updateTitle; while null or with total 0 the title is left as is.
     */
    Pagination                 pagination;

    /**
     * Created on the first showTickets call and reused afterwards.
     */
    private TicketAdapter      adapter;

    DraggableListView listView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_layout);
        checkFirstRun();
        setupShareMenu();
        AppSettings.getInstance(this).setTicketHint(false);
        startedFromLauncher = getIntent().getBooleanExtra("start_from_laucher", false);
        // Must run before reloadTickets, because showTickets sets the adapter on listView.
        initListView();

        reloadTickets();

        // The stored tickets are already on screen at this point; page 0 is then requested through
        // TicketsLoadCallback.
        loadTickets(0);
        // Auto start
        boolean autoStart = getIntent().getBooleanExtra("auto_start", false);
        // The photo starts only when the device has a camera and the intent set auto_start, as the
        // shortcut intent does.
        if (photoHelper.hasCamera() && autoStart) {
            takePhoto();
        }

        TicketTaskService.start(this);
        handleShareIntent();

        LogicFactory.getAdLogic(this).refreshAd(3);
    }

    private void handleSendIntent(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            handleImageUri(imageUri);
        }
    }

    private void handleImageUri(Uri imageUri) {
        try {
            // A FileNotFoundException only skips this image, so in a multiple share the remaining
            // images are still added.
            addImage(decodeImage(imageUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleSendMultiple(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null) {
            for (Uri imageUri : imageUris) {
                handleImageUri(imageUri);
            }
        }
    }

    private void handleShareIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // ACTION_SEND is handled only for types starting with "image/"; ACTION_SEND_MULTIPLE needs
        // just a non-null type.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendIntent(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            handleSendMultiple(intent);
        }
    }

    private void reloadTickets() {
        List<Ticket> tickets = LogicFactory.getTicketLogic(this).getTickets();
        // showTickets ignores its page index and always shows the full stored list.
        showTickets(0, tickets);
    }

    private void setupShareMenu() {
        String shareContent = getString(R.string.ticket_share_content);
        ShareHelper helper = ShareHelper.getInstance(this);
        ShareMenuListener listener = new ShareMenuListener(this, helper, shareContent);
        String[] titles = getStringArray(R.array.ticket_title_menu_items);
        MenuDialog.StringArrayAdapter adapter = new MenuDialog.StringArrayAdapter(titles);
        // Tags the title menu entry at index 1 with the key "share".
        adapter.setItemKey(1, "share");
        setTitleMenu(adapter, listener);
    }

    private void checkFirstRun() {
        AppSettings appSettings = AppSettings.getInstance(this);
        // Runs once: the flag is marked right after the shortcut is built, so later launches skip
        // it.
        if (!appSettings.isTicketShortcutCreated()) {
            showLoginRedirect();
            appSettings.markTicketShortcutCreated();
        }
    }

    /**
     * Replaces the home-screen shortcut of the same title with one that opens LocaleLoginActivity.
     * Its extras ask for an automatic photo, flag the launcher start and name this activity's
     * class.
     */
    final void showLoginRedirect() {
        String name = LocaleLoginActivity.class.getName();
        Intent intent = new Intent();
        intent.setClassName(this.getPackageName(), name);
        intent.putExtra("auto_start", true);
        intent.putExtra("start_from_laucher", true);
        intent.putExtra("class_name", this.getClass().getName());
        ShortcutHelper.deleteShortcut(this, getClass(), getString(R.string.ticket_title));
        ShortcutHelper.addShortcut(this, R.drawable.ico_add_ticket, R.string.ticket_title, false, intent);
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // The list-updated action reloads local tickets. For other actions, upload_status 1, 3 or
        // 4 also reloads locally, while any other value, including -1 when the extra is absent,
        // requests page 0 again.
        if (action.equals("com.valvafen.ACTION_TICKET_LIST_UPDATED")) {
            reloadTickets();
        } else {
            int uploadStatus = intent.getIntExtra("upload_status", -1);
            if (uploadStatus == 3 || uploadStatus == 4 || uploadStatus == 1) {
                reloadTickets();
            } else {
                loadTickets(0);
            }
        }
    }

    private void loadTickets(final int pageIndex) {
        ticketLogic.loadPage(pageIndex, new TicketsLoadCallback(this));
    }

    private void showTickets(int pageIndex, List<Ticket> tickets) {
        if (adapter == null) {
            adapter = new TicketAdapter(this, tickets);
            listView.setAdapter(adapter);
        } else {
            adapter.updateData(tickets);
        }
    }

    private void initListView() {
        // pagination is still null on this first call, so the title is not changed here.
        updateTitle();
        listView = (DraggableListView) findViewById(R.id.list);
        // (true, false) selects the header loading layout and (false, true) the footer one. With
        // PULL_FROM_START set below, only the top pull is active.
        ILoadingLayout topLoadingLayout = listView.getLoadingLayoutProxy(true, false);
        topLoadingLayout.setLastUpdatedLabel(this.getString(R.string.ticket_list_top_refresh_last));
        topLoadingLayout.setPullLabel("");
        topLoadingLayout.setRefreshingLabel(this.getString(R.string.ticket_list_top_refreshing));
        topLoadingLayout.setReleaseLabel(this.getString(R.string.ticket_list_top_refresh_release));
        ILoadingLayout bottomLoadingLayout = listView.getLoadingLayoutProxy(false, true);
        bottomLoadingLayout.setLastUpdatedLabel(this.getString(R.string.ticket_list_bottom_refresh_last));
        bottomLoadingLayout.setPullLabel("");
        bottomLoadingLayout.setRefreshingLabel(this.getString(R.string.ticket_list_bottom_refreshing));
        bottomLoadingLayout.setReleaseLabel(this.getString(R.string.ticket_list_top_refresh_release));
        listView.setEmptyView(this.findViewById(R.id.empty));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnItemClickListener(new TicketItemClickListener(this));
        listView.setOnRefreshListener(new TicketRefreshListener(this));
        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                pickImage();
                break;
            case R.id.camera:
                takePhoto();
                break;
        }
    }

    final void updateTitle() {
        if (pagination != null && pagination.getTotal() != 0) {
            // Example: current 2 and total 5 append "(2/5)" to the current title.
            String s = "(" + pagination.getCurrent() + "/" + pagination.getTotal() + ")";
            String title = this.getTitle().toString() + s;
            this.setTitle(title);
        }
    }

    @Override
    protected void onImageSelected(String fileName) {
        boolean success = ticketLogic.addTicket(fileName);
        // The list reload and service start happen only when the ticket logic reports the file was
        // added.
        if (success) {
            reloadTickets();
            TicketTaskService.start(this);
        }
    }

    @Override
    protected void onTicketsChanged() {
        reloadTickets();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (startedFromLauncher) {
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                // Returning false after finish() keeps the default Back handling from also
                // running. Without the launcher flag, Back falls through to the superclass.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
