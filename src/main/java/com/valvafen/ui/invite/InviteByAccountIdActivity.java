/*
 * Collects an account id and sends one invite for it through InviteService, with this activity
 * receiving the result. The OK button is enabled only while the field has text. On success it sets
 * RESULT_OK, hides the keyboard and finishes, and InviteActivity closes itself when it gets that
 * result. On failure it shows a toast chosen by the result code.
 */
package com.valvafen.ui.invite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pelvavan.tools.supermoney.util.ActivityUtils;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.logic.InviteService;
import com.valvafen.logic.impl.LogicFactory;
import com.valvafen.logic.impl.request.InviteRequest;
import com.valvafen.logic.impl.request.RequestCallback;
import com.valvafen.ui.Toaster;
import com.valvafen.ui.base.FrameActivity;

public class InviteByAccountIdActivity extends FrameActivity implements
        RequestCallback<String> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_by_account_id_layout);
        final View okView = findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInviteRequest();
            }
        });
        // The field starts empty, so OK starts disabled until afterTextChanged enables it.
        okView.setEnabled(false);
        EditText accountView = ((EditText) findViewById(R.id.account_id));
        accountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing the field disables OK again.
                okView.setEnabled(StringUtils.isNotEmpty(s));
            }
        });
    }

    final void sendInviteRequest() {
        InviteService inviteService = LogicFactory
                .getInviteService(this);
        // No trimming is done here, so an id of spaces passes the emptiness check and is sent as
        // typed.
        String account = getInputText(R.id.account_id);
        InviteRequest.Params params = new InviteRequest.Params(
                account, 1);
        inviteService.invite(params, this);
    }

    @Override
    public void onFailure(int resultCode) {
        // Only codes 4 and 6 have their own messages; any other code shows its raw number, such as
        // "Failure code 3".
        switch (resultCode) {
            case 4:
                Toaster.show(this, R.string.invite_account_not_found);
                break;
            case 6:
                Toaster.show(this,
                        R.string.result_code_invite_in_same_group);
                break;
            default:
                Toaster.show(this, "Failure code " + resultCode);
                break;
        }
    }

    @Override
    public void onSuccess(String data) {
        // The result is set before finish so the calling screen gets RESULT_OK.
        setResult(RESULT_OK);
        Toaster.show(this, R.string.invite_send_success);
        ActivityUtils.hideKeyboard(this);
        finish();
    }
}
