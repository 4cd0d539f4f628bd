/*
 * Handles a scanned QR string passed in the qrResult extra. It reads the groupUserToken and
 * groupUserUid query parameters, and if either is missing or the uid is not a number it shows a
 * toast and closes. Otherwise it shows a progress dialog and calls InviteService.joinByToken with
 * a TokenInviteCallback. The accept button, or a RESULT_OK result for request code 4, calls
 * acceptInvite, which needs the invite field set first.
 */
package com.valvafen.ui.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dialog.DialogFactory;
import com.valvafen.logic.InviteService;
import com.valvafen.logic.UserLogic;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.Invite;
import com.valvafen.model.User;
import com.valvafen.ui.Toaster;
import com.valvafen.ui.UserIconView;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.ui.dlg.CustomDialog;

public class InviteResultActivity extends FrameActivity implements View.OnClickListener {
    Invite invite;
    CustomDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_result_layout);
        // A single dialog is created here and shared by the token join and the accept flow.
        progressDialog = DialogFactory.create((Context) this);
        Intent intent = getIntent();
        String qrResult = intent.getStringExtra("qrResult");
        String token = null;
        String uid = null;
        if (StringUtils.isNotEmpty(qrResult)) {
            Uri uri = Uri.parse(qrResult);
            token = uri.getQueryParameter("groupUserToken");
            uid = uri.getQueryParameter("groupUserUid");
        }
        // A string without either parameter counts as a QR code from another app, and the screen
        // closes before any request is made.
        if (token == null || uid == null) {
            Toaster.show(this, R.string.qrcode_other_app);
            finish();
            return;
        }
        // The join request goes out before the accept listener is set; closing on bad input above
        // means the listener is set only for valid codes.
        joinGroup(token, uid);
        findViewById(R.id.accept).setOnClickListener(this);
    }

    private void joinGroup(String token, String uid) {
        InviteService inviteService = LogicFactory.getInviteService(this);
        TokenInviteCallback callback = new TokenInviteCallback(this, this);
        // A groupUserUid that is not numeric shows a toast and closes the screen.
        Long groupUserUid;
        try {
            // "42" becomes 42, while "4a" or an empty value throws and goes to the catch below.
            groupUserUid = Long.valueOf(uid);
        } catch (NumberFormatException e) {
            Toaster.show(this, R.string.qrcode_other_app);
            finish();
            return;
        }
        // The dialog is shown only after the uid has parsed, so no dialog is left open when the
        // screen closes early.
        progressDialog.show();
        progressDialog.d(R.string.doing_process);
        inviteService.joinByToken(token, groupUserUid, callback);
    }

    private void showInviterIcon(User user) {
        ((UserIconView) findViewById(R.id.icon)).setUser(user);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
                acceptInvite();
                break;
        }
    }

    private void acceptInvite() {
        // The invite field must be set by this point; it is not assigned anywhere in this class.
        long inviteId = invite.getId();
        UserLogic userLogic = LogicFactory.getUserLogic(this);
        progressDialog.show();
        progressDialog.d(R.string.doing_join_group);
        userLogic.joinGroupByInvite(inviteId, new JoinGroupCallback(this,
                this, inviteId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with RESULT_OK retries the accept; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    acceptInvite();
                    break;
            }
        }
    }
}
