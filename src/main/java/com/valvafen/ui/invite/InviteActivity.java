/*
 * Shows the invite screen: the user invites someone by account id, SMS or a Weixin share, or scans
 * a QR code, and a title-bar button opens the received-invites list. onCreate draws a QR code of
 * the signed-in user's invite URL. The static launch sends users who are not signed in to
 * registration instead. The account-id invite is started for a result, and a RESULT_OK result
 * closes this screen too. onStart restores the Weixin label that inviteByWeixin disables while the
 * share opens.
 */
package com.valvafen.ui.invite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.DisplayUtils;
import com.valvafen.R;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.model.User;
import com.valvafen.ui.RegisterActivity;
import com.valvafen.ui.Toaster;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.utils.QrCodeUtils;
import com.valvafen.wxapi.ShareHelper;
import com.valvafen.zxing.CaptureActivity;

public class InviteActivity extends FrameActivity implements View.OnClickListener {
    // QR code edge length in dp, scaled by the screen density
    private static final int qrCodeSize = 220;
    private TextView weixinText;
    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_layout);
        // Converts dp to pixels; at density 2.0 the bitmap is 220 × 2 = 440 px on each side.
        int qrCodeActualSize = (int) (qrCodeSize * DisplayUtils.getDensity(this));
        ((View) findViewById(R.id.invite_by_account)).setOnClickListener(this);
        ((View) findViewById(R.id.invite_by_message)).setOnClickListener(this);
        ((View) findViewById(R.id.invite_by_weixin)).setOnClickListener(this);
        ((View) findViewById(R.id.scan_qrcode)).setOnClickListener(this);
        weixinText = ((TextView) findViewById(R.id.invite_by_weixin_text));
        // The user may be null, and then the QR image is left empty; inviteByWeixin checks the
        // same field again before using it.
        currentUser = LogicFactory.getUserLogic(this).getCurrentUser();
        if (currentUser != null) {
            Bitmap mBitmap = QrCodeUtils.createQrCode(qrCodeActualSize,
                    currentUser.getInviteUrl());
            ImageView mImage = ((ImageView) findViewById(R.id.qrcode));
            mImage.setImageBitmap(mBitmap);
        }
    }

    @Override
    protected View createRightTitleView() {
        View inviteMsg = inflateView(R.layout.invite_right_title_layout);
        // The title view is inflated here, so its button shares this activity's onClick with the
        // body buttons.
        inviteMsg.findViewById(R.id.invite_msg).setOnClickListener(this);
        return inviteMsg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_by_weixin:
                inviteByWeixin();
                break;
            case R.id.invite_by_message:
                inviteByMessage();
                break;
            case R.id.invite_by_account:
                inviteByAccount();
                break;
            case R.id.scan_qrcode:
                // Request code 2 goes to the scanner; this class's onActivityResult reacts only to
                // code 0 and passes other codes to super.
                CaptureActivity.startForResult(this, 2);
                tracker.onScanQrCode();
                break;
            case R.id.invite_msg:
                Intent intent = new Intent(this, InviteMessageActivity.class);
                startActivity(intent);
                break;
        }
    }

    public static void launch(Activity activity) {
        // Checks sign-in before starting the screen, so onCreate usually finds a current user.
        User currentUser = LogicFactory.getUserLogic(activity).getCurrentUser();
        if (currentUser == null) {
            RegisterActivity.start(activity);
            return;
        } else {
            Intent i = new Intent(activity, InviteActivity.class);
            activity.startActivity(i);
        }
    }

    private void inviteByAccount() {
        Intent intent = new Intent(this, InviteByAccountIdActivity.class);
        // Request code 0 must match the check in onActivityResult, or a successful invite would
        // leave this screen open.
        this.startActivityForResult(intent, 0);
        tracker.onInviteByAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // InviteByAccountIdActivity sets RESULT_OK only after a successful invite, so this
                // screen closes only then; cancelling keeps it open.
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, such as after the share UI returns, so
        // the button disabled in inviteByWeixin becomes usable again.
        weixinText.setEnabled(true);
        weixinText.setText(R.string.invite_by_weixin);
    }

    private void inviteByWeixin() {
        if (currentUser == null) {
            RegisterActivity.start(this);
            return;
        }
        // Disables the button and shows a progress label until onStart resets it, so repeated taps
        // cannot start several shares.
        this.weixinText.setEnabled(false);
        this.weixinText.setText(R.string.doing_open);
        ShareHelper share = ShareHelper.getInstance(this);
        String inviteUrl = currentUser.getInviteUrl();
        share.share(getString(R.string.weixin_invite_title),
                getString(R.string.weixin_invite_content), inviteUrl);
        tracker.onInviteByWeixin();
    }

    private void inviteByMessage() {
        try {
            String message = getString(R.string.invite_info,
                    currentUser.getInviteUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The sms_body extra prefills the message, which has the invite URL put into the
            // invite_info string.
            intent.putExtra("sms_body", message);
            // The type targets the SMS app; if no app handles it, startActivity throws, and the
            // catch below shows a toast instead.
            intent.setType("vnd.android-dir/mms-sms");
            startActivity(intent);
            tracker.onInviteBySms();
        } catch (ActivityNotFoundException e) {
            Toaster.show(this, R.string.sms_activity_not_found);
        }
    }
}
