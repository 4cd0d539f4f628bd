/*
 * Second step of phone binding. The phone number arrives as an intent extra, a 30-second countdown
 * locks the resend button, and the typed code goes out through the FileLoader from
 * LogicProvider.getStatisticsLogic. The activity is both the VerifyCallback and the
 * RequestListener<User2> for these calls: onCodeSent goes on to fetchUserByPhone, onResult closes
 * the screen with RESULT_OK, and onCode and onFailure report errors. The countdown Timer runs
 * BindPhoneCountdownTask each second and is cancelled in onDestroy. The handler field holds a
 * BindPhoneCountdownHandler bound to this activity.
 */
package com.valvafen.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelvavan.tools.supermoney.util.StringUtils;
import com.valvafen.R;
import com.valvafen.dao.UserDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.logic.FileLoader;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.impl.LogicProvider;
import com.valvafen.logic.impl.SmsVerifyImpl.VerifyCallback;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;
import com.valvafen.ui.base.BaseUserActivity;
import com.valvafen.ui.dlg.CustomDialog;

import java.util.Timer;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseUserActivity implements OnClickListener, VerifyCallback, RequestListener<User2> {
    private static final int COUNTDOWN_SECONDS = 30;
    /**
     * Seconds left on the countdown, package-visible like countdownTimer and handler, and reset to
     * COUNTDOWN_SECONDS by each startCountdown.
     */
    int countdownSeconds;
    Timer countdownTimer;
    private static final int STATE_IDLE = 0;
    private static final int STATE_COUNTING = 1;
    private String phone;
    private ProfileLogic userLogic;
    private FileLoader phoneUserLogic;
    private UserDAO userDao;
    @SuppressLint("HandlerLeak")
    Handler handler = new BindPhoneCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_layout);
        userLogic = LogicProvider.getUserLogic(this);
        userDao = DAOManager.getUserDAO2(this);
        phoneUserLogic = LogicProvider.getStatisticsLogic(this);
        phone = getIntent().getStringExtra("extra_key_phone");
        ((TextView) findViewById(R.id.phone_info)).setText(getString(R.string.user_register_phone_info, phone));
        findViewById(R.id.bind).setOnClickListener(this);
        findViewById(R.id.get_code).setOnClickListener(this);
        // The countdown starts at once because BindPhoneVaildatedActivity opens this screen only
        // after its code request succeeded.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void startCountdown() {
        findViewById(R.id.get_code).setEnabled(false);
        countdownSeconds = COUNTDOWN_SECONDS;
        // The first tick fires with no delay, then every 1000 ms, on the Timer's own thread rather
        // than the UI thread.
        countdownTimer = new Timer();
        countdownTimer.schedule(new BindPhoneCountdownTask(this), 0, 1000);
    }

    private void submitCode() {
        String verifyCode = getEditTextString(R.id.code);
        // An empty code stops here with a toast before the loading dialog is shown, so no dismiss
        // is needed.
        if (StringUtils.isEmpty((CharSequence) verifyCode)) {
            ToastUtil.showToast(this, R.string.user_register_phone_code_empty);
            return;
        }
        loadingDialog.show();
        phoneUserLogic.loadFileWithName(phone, verifyCode, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                loadingDialog.show();
                // Asks again for a code for the same phone and restarts the 30-second lockout.
                phoneUserLogic.loadFile(phone, this);
                startCountdown();
                break;
            case R.id.bind:
                // No break follows, but the fall-through only reaches the default break.
                submitCode();
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        loadingDialog.dismiss();
        ToastUtil.showToast(this, R.string.user_register_phone_code_success);
    }

    @Override
    public void onResult(User2 user) {
        ToastUtil.showToast(this, R.string.user_bind_phone_success);
        loadingDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCode(int code) {
        loadingDialog.dismiss();
        // Example: code 7 falls to the default branch and shows user_bind_phone_failure formatted
        // with 7. Code 1 uses the same string unformatted, and -3 shows the connection error.
        switch (code) {
            case 1:
                ToastUtil.showToast(this, R.string.user_bind_phone_failure);
                break;
            case -3:
                ToastUtil.showToast(this, R.string.sync_failure_conn_error);
                break;
            default:
                ToastUtil.showToast(this, getString(R.string.user_bind_phone_failure, code));
                break;
        }
    }

    @Override
    public void onCodeSent() {
        // When onCodeSent arrives, the user is looked up by phone with this activity as listener.
        // onResult then ends the screen with RESULT_OK, which BindPhoneVaildatedActivity waits for
        // on request 22.
        userLogic.fetchUserByPhone(phone, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog dialog = CustomDialog.create(this);
            dialog.setMessage(R.string.user_reset_giveup_tip);
            dialog.setNegativeButton(R.string.user_register_giveup_btn_cancel);
            dialog.setPositiveButton(R.string.user_register_giveup_btn_giveup, new BindPhoneCloseListener(this));
            dialog.show();
            // super.onKeyDown is skipped for the back key, so leaving depends on the dialog's
            // give-up button and its BindPhoneCloseListener.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFailure() {
        loadingDialog.dismiss();
        ToastUtil.showToast(this, R.string.user_register_phone_code_error);
    }
}
