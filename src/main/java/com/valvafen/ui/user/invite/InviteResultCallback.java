/*
 * Receives the invitation looked up from a scanned code. A failure code or a null result closes
 * InviteResultActivity with a toast. A found invitation is stored on the activity for the later
 * join, and its sender's name, email and icon are shown.
 */
package com.valvafen.ui.user.invite;

import android.content.Context;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.Invitation;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

class InviteResultCallback implements RequestListener<Invitation> {
    final InviteResultActivity activity;
    final Context context;

    InviteResultCallback(InviteResultActivity activity, final Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCode(int code) {
        // Dismissed before branching, so the dialog closes on every failure path.
        activity.progressDialog.dismiss();
        switch (code) {
            // Code 4 gets the user-not-found message; any other code is shown through
            // process_failed, and the screen closes either way.
            case 4:
                ToastUtil.showToast(context, R.string.qrcode_user_not_found);
                activity.finish();
                break;
            default:
                String exceptionMsg = activity.getString(R.string.process_failed, code);
                ToastUtil.showToast(context, exceptionMsg);
                activity.finish();
        }
    }

    @Override
    public void onResult(Invitation invitation) {
        activity.progressDialog.dismiss();
        // Stored before the null check, so a null result leaves the field null as the screen
        // closes.
        activity.invitation = invitation;
        if (activity.invitation == null) {
            ToastUtil.showToast(context, R.string.qrcode_user_not_found);
            activity.finish();
        } else {
            User2 sender = invitation.getSender();
            TextView emailView = (TextView) activity.findViewById(R.id.email);
            TextView nameView = (TextView) activity.findViewById(R.id.name);
            nameView.setText(sender.getDecodeName());
            emailView.setText(sender.getEmail());
            activity.showUser(sender);
        }
    }
}
