/*
 * Sends an invitation to the account typed into a single field. The OK button starts disabled and
 * is handed to TextChangeListener along with the activity. SubmitClickListener calls onSuccess,
 * which sends the text through the setting logic, and the reply comes back to this activity.
 * Success returns RESULT_OK, which also closes InviteActivity.
 */
package com.valvafen.ui.user.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.CommonUtils;
import com.valvafen.R;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.request.GroupInviteRequest;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.FrameActivity;

public class SendInviteActivity extends FrameActivity implements RequestListener<String> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_invite_layout);
        View buttonView = findViewById(R.id.ok);
        buttonView.setOnClickListener(new SubmitClickListener(this));
        // The button is given to TextChangeListener, together with this activity, after being
        // disabled here.
        buttonView.setEnabled(false);
        EditText accountEdit = (EditText) findViewById(R.id.account_id);
        accountEdit.addTextChangedListener(new TextChangeListener(this, buttonView));
    }

    final void onSuccess() {
        ApiService inviteService = LogicProvider.getSettingLogic(this);
        // The field's text is sent exactly as typed.
        String email = getEditTextString(R.id.account_id);
        GroupInviteRequest.InviteParams params = new GroupInviteRequest.InviteParams(email, 1);
        inviteService.fetchString(params, this);
    }

    @Override
    public void onCode(int code) {
        // Code 4 means the account was not found, and 6 gets the already-in-the-same-group
        // message; any other code is shown raw. The screen stays open, so the text can be edited
        // and sent again.
        switch (code) {
            case 4:
                ToastUtil.showToast(this, R.string.invite_account_not_found);
                break;
            case 6:
                ToastUtil.showToast(this, R.string.result_code_invite_in_same_group);
                break;
            default:
                ToastUtil.showToast(this, "Failure code " + code);
                break;
        }
    }

    @Override
    public void onResult(String rst) {
        setResult(RESULT_OK);
        ToastUtil.showToast(this, R.string.invite_send_success);
        // The keyboard is hidden before finish, so it does not stay open over InviteActivity.
        CommonUtils.hideSoftInput(this);
        finish();
    }
}
