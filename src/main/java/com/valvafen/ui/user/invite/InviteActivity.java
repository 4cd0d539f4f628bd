/*
 * Runs the invite screen: a QR code of the current user's join URL, the member list, and buttons
 * to invite by account, share through WeChat or scan a code. onCreate draws the cached members,
 * then asks for a fresh page through MembersCallback. It also opens a menu dialog at once, handled
 * by MenuItemClickListener. The menu can open the invitation messages, or a confirmation whose OK
 * button calls onFailure; QuitGroupCallback then finishes this screen with RESULT_OK. A successful
 * invite by account closes this screen as well.
 */
package com.valvafen.ui.user.invite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DensityUtils;
import com.valvafen.R;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.User2;
import com.valvafen.thirdlogin.WeChatApi;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.user.RegisterEmailActivity;
import com.valvafen.ui.view.UserIconView;
import com.valvafen.utils.QrCodeUtils;
import com.valvafen.zxing.CaptureActivity;

import java.util.List;

public class InviteActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Kept as a field so onFailure can send the clear-cache request after the confirmation dialog.
     */
    private ProfileLogic groupLogic;
    private TextView weixinInviteText;
    private User2 currentUser;
    /**
     * QR side in density-independent pixels; onCreate scales it, e.g. 180 at density 2.0 gives a
     * 360-pixel bitmap.
     */
    private static final int QR_SIZE = 180;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_layout);
        groupLogic = LogicProvider.getUserLogic(this);
        int qr = (int) (QR_SIZE * DensityUtils.getDensity(this));

        View view = findViewById(R.id.invite_by_account);
        view.setOnClickListener(this);
        view = findViewById(R.id.invite_by_weixin);
        view.setOnClickListener(this);
        view = findViewById(R.id.scan_qrcode);
        view.setOnClickListener(this);

        weixinInviteText = (TextView) findViewById(R.id.invite_by_weixin_text);

        // currentUser may be null; then no QR code is drawn and the WeChat button sends the user
        // to email registration instead.
        currentUser = LogicProvider.getUserLogic(this).getUser();
        if (currentUser != null) {
            Bitmap bitmap = QrCodeUtils.createQrBitmap(qr, currentUser.getJoinGroupUrl());
            ImageView image = (ImageView) findViewById(R.id.qrcode);
            image.setImageBitmap(bitmap);
        }

        // The member list is drawn before the menu dialog opens, so it is already on screen behind
        // the dialog.
        loadMembers();
        onSuccess();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_by_account:
                openSendInvite();
                break;
            case R.id.invite_msg:
                startActivity(new Intent(this, InviteMessageActivity.class));
                break;
            case R.id.scan_qrcode:
                // The scanner is started with request code 2, while onActivityResult below reacts
                // only to request code 0.
                CaptureActivity.startForResult(this, 2);
                pageTracker.onScanQrClick();
                break;
            case R.id.invite_by_weixin:
                sendWeixinInvite();
                break;
        }
    }

    /**
     * Opens the invite menu from R.array.invite_menu_items. MenuItemClickListener maps index 0 to
     * the message list and 1 to the exit confirmation, so the array order must match those
     * indices.
     */
    private void onSuccess() {
        Resources resources = getResources();
        MenuItemClickListener listener = new MenuItemClickListener(this, this);
        showListDialog(resources.getStringArray(R.array.invite_menu_items), listener);
    }


    /**
     * Cancel only dismisses the dialog; OK goes through ExitClickListener to onFailure.
     */
    final void onCodeSent() {
        CustomDialog dialog = CustomDialog.newDialog(this);
        dialog.setMessage(R.string.user_exit_group_confirm);
        dialog.setTitle(R.string.profile_menu_exit_group);
        dialog.setNegativeButton(R.string.btn_cancel);
        dialog.setPositiveButton(R.string.btn_ok, new ExitClickListener(this));
        dialog.show();
    }

    /**
     * QuitGroupCallback finishes with RESULT_OK on success, or shows a toast for the code on
     * failure, with code 7 getting its own message.
     */
    final void onFailure() {
        groupLogic.clearUserCache(new QuitGroupCallback(this));
    }

    /**
     * Shows the list the logic already holds, so the screen has members before the network
     * replies. MembersCallback then redraws with the fetched page, and ignores failures. The local
     * groupLogic shadows the field but comes from the same getUserLogic(this) call.
     */
    private void loadMembers() {

        ProfileLogic groupLogic = LogicProvider.getUserLogic(this);

        showMembers(groupLogic.getUserList());

        groupLogic.listUsersPage(new MembersCallback(this));
    }

    /**
     * Rebuilds the whole row on each call, so the cached list and the fetched list never stack;
     * members must be non-null. The margin is 10dp converted to pixels, e.g. 20 pixels at density
     * 2.0.
     */
    void showMembers(List<User2> members) {
        LinearLayout membersLayout = (LinearLayout) findViewById(R.id.member);
        int padding = (int) (10 * DensityUtils.getDensity(this));
        membersLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding, padding, padding, padding);
        for (User2 user : members) {
            View memberView = inflateView(R.layout.member_item_layout);
            UserIconView iconView = (UserIconView) memberView.findViewById(R.id.icon);
            TextView nameView = (TextView) memberView.findViewById(R.id.name);
            // The current user's name is shown bold in the title colour. When currentUser is null
            // no row matches.
            if (user.equals(currentUser)) {
                nameView.setTextColor(getResources().getColor(R.color.title_bg));
                nameView.getPaint().setFakeBoldText(true);
            }
            nameView.setText(user.getDecodeName());
            iconView.setBorderColor(getResources().getColor(R.color.gray_middle));
            iconView.setUserIcon(user);
            membersLayout.addView(memberView, layoutParams);
        }
    }

    /**
     * Entry point used by other screens; without a logged-in user it opens email registration
     * instead of this screen.
     */
    public static void launch(Activity activity) {
        if (LogicProvider.getUserLogic(activity).getUser() == null) {
            RegisterEmailActivity.start(activity);
        } else {
            activity.startActivity(new Intent(activity, InviteActivity.class));
        }

    }

    private void openSendInvite() {
        // Request code 0 is the one onActivityResult checks to close this screen after a
        // successful invite.
        startActivityForResult(new Intent(this, SendInviteActivity.class), 0);
        pageTracker.onAccountInvite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SendInviteActivity sets RESULT_OK once the invite is sent, so the invite screen closes
        // along with it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        // sendWeixinInvite disables the button and shows a progress label while WeChat opens.
        // Resetting both here restores the button when the user comes back.
        super.onStart();
        weixinInviteText.setEnabled(true);
        weixinInviteText.setText(R.string.invite_by_weixin);
    }

    /**
     * Shares the current user's join URL to a WeChat chat with fixed title and content strings.
     * Without a user, it opens registration instead.
     */
    private void sendWeixinInvite() {
        if (currentUser == null) {
            RegisterEmailActivity.start(this);
        } else {
            weixinInviteText.setEnabled(false);
            weixinInviteText.setText(R.string.doing_open);
            WeChatApi api = WeChatApi.getInstance(this);
            String url = currentUser.getJoinGroupUrl();
            api.shareToSession(getString(R.string.weixin_invite_title),
                    getString(R.string.weixin_invite_content), url);
            pageTracker.onWeChatInvite();
        }
    }

}
