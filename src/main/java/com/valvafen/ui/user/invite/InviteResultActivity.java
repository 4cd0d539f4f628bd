/*
 * Handles a scanned QR code that should carry a join token and a user id, both read from the
 * "qrResult" URI in the intent. It looks up the matching invitation through InviteResultCallback,
 * which shows the sender. Tapping accept, or a RESULT_OK return for request code 4, sends the join
 * request, and JoinGroupCallback reports the outcome. A code lacking either parameter, or with a
 * non-numeric id, ends in a toast and finish. The progress dialog stays up during each request
 * until a callback dismisses it.
 */
package com.valvafen.ui.user.invite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.DialogHelper;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.model.Invitation;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;
import com.valvafen.ui.view.UserIconView;

/**
 * 接受服务方二维码结果
 */
public class InviteResultActivity extends FrameActivity implements View.OnClickListener {
    /**
     * Set by InviteResultCallback; onSuccess and JoinGroupCallback read it.
     */
    Invitation invitation;
    CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_result_layout);

        progressDialog = DialogHelper.createLoadingDialog(this);

        String qr = getIntent().getStringExtra("qrResult");
        String inviteToken = null;
        String tag = null;
        // e.g. a URI ending "?groupUserToken=t&groupUserUid=42" yields token t and tag 42; a
        // missing parameter stays null and leads to the toast branch.
        if (StringUtils.isNotEmpty(qr)) {
            Uri uri = Uri.parse(qr);
            inviteToken = uri.getQueryParameter("groupUserToken");
            tag = uri.getQueryParameter("groupUserUid");
        }
        if (inviteToken != null && tag != null) {
            acceptByToken(inviteToken, tag);
            // The accept button gets a listener only when both parameters were found.
            findViewById(R.id.accept).setOnClickListener(this);
        } else {
            ToastUtil.showToast(this, R.string.qrcode_other_app);
            finish();
        }
    }

    /**
     * The tag must parse as a long, e.g. "42" gives 42, while "x42" throws and closes the screen
     * before any request is sent.
     */
    private void acceptByToken(String inviteToken, String tag) {
        long uid;
        try {
            uid = Long.valueOf(tag).longValue();
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this, R.string.qrcode_other_app);
            finish();
            return;
        }
        ApiService messageLogic = LogicProvider.getSettingLogic(this);
        InviteResultCallback callback = new InviteResultCallback(this, this);
        // InviteResultCallback dismisses this dialog on both failure and success.
        progressDialog.show();
        progressDialog.setMessage(R.string.doing_process);
        messageLogic.fetchTaskByName(inviteToken, uid, callback);
    }

    void showUser(User2 user) {
        UserIconView iconView = (UserIconView) findViewById(R.id.icon);
        iconView.setUserIcon(user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                onSuccess();
                break;
        }
    }

    /**
     * The invitation id goes out as the group id. It is also handed to JoinGroupCallback, so a
     * registration redirect can carry it.
     */
    private void onSuccess() {
        long groupId = invitation.getInvitationId();
        ProfileLogic groupLogic = LogicProvider.getUserLogic(this);
        progressDialog.show();
        progressDialog.setMessage(R.string.doing_join_group);
        groupLogic.deleteUserById(groupId, new JoinGroupCallback(this, this, groupId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without RESULT_OK are ignored; request code 4 sends the join request again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                onSuccess();
                break;
        }
    }
}
