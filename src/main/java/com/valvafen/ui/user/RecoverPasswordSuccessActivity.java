/*
 * Confirmation shown after a reset mail is sent. The user extra names the account written into the
 * message, and a present email extra switches the title to user_bind_email. The close button
 * finishes the screen.
 */
package com.valvafen.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valvafen.R;
import com.valvafen.ui.base.FrameActivity;
import com.valvafen.utils.FontUtils;

/**
 * 找回密码成功
 */
public class RecoverPasswordSuccessActivity extends FrameActivity implements OnClickListener {
    private String email;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password_success);
        findViewById(R.id.user_close).setOnClickListener(this);
        account = getIntent().getStringExtra("user");
        onSuccess();
    }

    @Override
    public void setTitle(CharSequence title) {
        // email is assigned only here, so onSuccess sees it only if the title was set before
        // onSuccess runs.
        email = getIntent().getStringExtra("email");
        if (email != null) {
            title = getString(R.string.user_bind_email);
        }
        super.setTitle(title);
    }

    private void onSuccess() {
        TextView textView = ((TextView) findViewById(R.id.email_text));
        FontUtils.applyFont(textView, "futura_md_bt.ttf");
        // Without the user extra the text view keeps its layout text, and only the font is
        // applied.
        if (account != null) {
            String emailInfo = null;
            if (email != null) {
                emailInfo = "验证邮件已经发送到" + account + ",请前往您的邮箱查找邮件，按照邮件中的指引完成验证";
            } else {
                emailInfo = "验证邮件已经发送到" + account + ",请前往您的邮箱查找邮件，按照邮件中的指引完成验证";
            }
            textView.setText(emailInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_close:
                finish();
                break;
            default:
                break;
        }
    }
}
