/*
 * Settings screen: a list of feature entries plus a logout footer, and the logout flow. onCreate
 * gets the profile and API logic, the loading dialog and a DAO. onSuccess then builds the list,
 * and onCodeSent registers an import listener. A tap opens the matching screen or calls
 * showDeleteAllConfirm. Logout goes through checkPasswordThenConfirm, the exit confirmation built
 * in onFailure, and logout, which falls back to a sync when logoutProfile throws.
 */
package com.valvafen.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavan.tools.framework.adapter.BaseItemAdapter;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.AppPreferences;
import com.valvafen.R;
import com.valvafen.dao.UserDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicException;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.importdata.ImportActivity;
import com.valvafen.ui.password.AuthActivity;
import com.valvafen.ui.password.SetPasswordActivity;
import com.valvafen.ui.record.RecordActivity;
import com.valvafen.ui.user.invite.InviteActivity;
import com.valvafen.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends FrameActivity implements AdapterView.OnItemClickListener {
    private static final int ITEM_GROUP = 0;
    private static final int ITEM_PASSWORD = 1;
    private static final int ITEM_IMPORT = 2;
    private static final int ITEM_SEARCH = 3;
    private static final int ITEM_DELETE = 4;
    private static final int ITEM_CONTACT = 5;
    private static final int ITEM_ABOUT = 6;

    private ProfileLogic familyService;
    private ApiService apiService;

    SettingAdapter settingAdapter;
    /**
     * Created in onCreate and reused for both the logout message and the sync message.
     */
    CustomDialog progressDialog;
    private UserDAO configDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        familyService = LogicProvider.getUserLogic(this);
        apiService = LogicProvider.getSettingLogic(this);
        progressDialog = DialogHelper.createLoadingDialog((Context) this);
        configDao = DAOManager.getUserDAO2(this);
        onSuccess();
        onCodeSent();
    }

    private void onSuccess() {
        View footer = inflateView(R.layout.setting_footer_layout);
        footer.findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
        ListView listView = (ListView) findViewById(R.id.list);
        // The footer is added before setAdapter, which older ListView versions require; it has its
        // own click listener for logout.
        listView.addFooterView(footer);
        // Six items go in this order, at adapter positions 0 to 5.
        List<SettingItem> list = new ArrayList<SettingActivity.SettingItem>();
        list.add(new SettingItem(R.string.setting_group, R.drawable.ico_group, ITEM_GROUP));
        list.add(new SettingItem(R.string.password_locale_name, R.drawable.ico_lock, ITEM_PASSWORD));
        list.add(new SettingItem(R.string.import_data, R.drawable.ico_import, ITEM_IMPORT));
        list.add(new SettingItem(R.string.menu_search, R.drawable.ico_search, ITEM_SEARCH));
        list.add(new SettingItem(R.string.menu_delete, R.drawable.ico_delete_all, ITEM_DELETE));
        list.add(new SettingItem(R.string.menu_about, R.drawable.ico_about, ITEM_ABOUT));
        settingAdapter = new SettingAdapter(this, list);
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled: request 6 closes this screen and request 8 opens the exit
        // confirmation. Other codes, including 3 from the import item, do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6) {
                finish();
            } else if (requestCode == 8) {
                onFailure();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects positions outside the adapter, which covers the footer: with six items it sits
        // at position 6, equal to getCount().
        if (position < 0 || position >= settingAdapter.getCount()) {
            return;
        }
        SettingItem item = (SettingItem) settingAdapter.getItem(position);
        // Dispatch uses the item's type tag, so a row's action follows its SettingItem rather than
        // where it sits in the list.
        switch (item.type) {
        case ITEM_GROUP:
            InviteActivity.launch(SettingActivity.this);
            break;
        case ITEM_PASSWORD:
            SetPasswordActivity.start(this);
            break;
        case ITEM_IMPORT:
            startActivityForResult(new Intent(this, ImportActivity.class), 3);
            break;
        case ITEM_SEARCH:
            startActivity(new Intent(this, RecordActivity.class));
            break;
        case ITEM_DELETE:
            showDeleteAllConfirm();
            break;
        case ITEM_CONTACT:
            startActivity(new Intent(this, ContactActivity.class));
            break;
        case ITEM_ABOUT:
            startActivity(new Intent(this, AboutActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * One list row: title and icon resources, the type tag used for dispatch, and a count shown as
     * a badge only when above 0; the three-argument constructor sets count to 0.
     */
    final class SettingItem {
        int iconRes;
        int titleRes;
        int type;
        int count;

        SettingItem(int titleRes, int iconRes, int type) {
            this(titleRes, iconRes, type, 0);
        }

        SettingItem(int titleRes, int iconRes, int type, int count) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.count = count;
            this.type = type;
        }
    }

    private final class SettingViewHolder {
        ImageView icon;
        TextView title;
        TextView count;

    }

    final class SettingAdapter extends BaseItemAdapter {
        @Override
        protected Object createHolder(View item) {
            return fillHolder(item);
        }

        @Override
        protected void bindView(View item, Object holder, int position) {
            bindItem(item, (SettingViewHolder) holder, position);
        }

        public SettingAdapter(Context context, List<SettingItem> dataList) {
            super(context, R.layout.setting_item_layout, dataList);
        }

        protected SettingViewHolder fillHolder(View item) {
            SettingViewHolder holder = new SettingViewHolder();
            holder.title = (TextView) item.findViewById(R.id.title);
            holder.icon = (ImageView) item.findViewById(R.id.icon);
            holder.count = (TextView) item.findViewById(R.id.count);
            FontUtils.applyFuturaFont(holder.count);
            return holder;
        }

        /**
         * Visibility is set in both branches so a recycled row that showed a count hides it when
         * its new item has count 0; count 3 shows record_unit formatted with "3".
         */
        protected void bindItem(View item, SettingViewHolder holder, int position) {
            SettingItem settingItem = (SettingItem) getItem(position);
            holder.title.setText(settingItem.titleRes);
            holder.icon.setImageResource(settingItem.iconRes);
            if (settingItem.count > 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(getFormattedText(R.string.record_unit, new Object[]{String.valueOf(settingItem.count)}));
            } else {
                holder.count.setVisibility(View.GONE);
            }
        }
    }

    private void onCodeSent() {
        // Registers a ThirdDataListener bound to this activity as the import listener of the
        // third-data logic.
        LogicProvider.getThirdDataLogic(this).setImportListener(new ThirdDataListener(this));
    }

    /**
     * Builds and shows the exit-account confirmation, whose OK button hands off to
     * ExitConfirmListener. It is reached from checkPasswordThenConfirm when no local password is
     * set, and from a RESULT_OK for request 8.
     */
    private void onFailure() {
        CustomDialog dlg = CustomDialog.createDialog(this);
        dlg.setMessage(R.string.user_exit_confirm);
        dlg.setTitle(R.string.profile_menu_exit_account);
        dlg.setNegativeButton(R.string.btn_cancel);
        dlg.setPositiveButton(R.string.btn_ok, new ExitConfirmListener(
                this));
        dlg.show();

    }

    /**
     * Shows the progress dialog as non-cancelable, then asks the profile logic to log out with a
     * LogoutListener. If logoutProfile throws LogicException, the dialog stays up and
     * syncBeforeLogout changes its message and hands a SyncListener to the sync logic instead.
     */
    final void logout() {
        progressDialog.setCancelEnabled(false);
        progressDialog.setMessage(R.string.logout_doing);
        progressDialog.show();
        LogoutListener requestCallback = new LogoutListener(this, this);
        try {
            familyService.logoutProfile(requestCallback);
        } catch (LogicException e) {
            syncBeforeLogout();
        }
    }

    private void syncBeforeLogout() {
        progressDialog.setMessage(R.string.doing_sync);
        // No new dialog is shown; the one from logout stays up with the sync message.
        LogicProvider.getSyncLogic(this).setSyncTask(new SyncListener(this));
    }

    /**
     * With a non-empty local password the user is first sent to AuthActivity with that password;
     * with none, the confirmation opens directly.
     */
    final void checkPasswordThenConfirm() {
        AppPreferences pref = AppPreferences.getInstance2(this);
        String locale = pref.getLocalePassword();
        if (StringUtils.isNotEmpty((CharSequence) locale)) {
            AuthActivity.start(this, locale);
        } else {
            onFailure();
        }
    }

}
