/*
 * Handles an email registration reply for RegisterEmailActivity. It keeps the email and password
 * so that a duplicate-email reply can offer to log in with them.
 */
package com.valvafen.ui.user;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.valvafen.ui.ToastUtil;

/**
 * 通过邮件注册回调
 */
class RegisterEmailCallback implements RequestListener<User2> {

    private final RegisterEmailActivity activity;
    private final String email;
    private final String password;
    private final Context context;

    RegisterEmailCallback(RegisterEmailActivity activity, Context context, String email, String password) {
        this.activity = activity;
        this.context = context;
        this.email = email;
        this.password = password;
    }

    /**
     * On success only a toast is shown and the dialog dismissed; the activity stays open.
     */
    @Override
    public void onResult(User2 user2) {
        ToastUtil.showToast(context, R.string.register_success);
        activity.loadingDialog.dismiss();
    }


    @Override
    public void onCode(int code) {
        //取消等待对话框
        activity.loadingDialog.dismiss();

        // 输出错误消息
        switch (code) {
            // Code -3 shows the connection-error message. Code 2 opens the existing-email dialog.
            // Any other code, such as 5, is formatted into register_failed.
            case -3:
                ToastUtil.showToast(context, R.string.sync_failure_conn_error);
                break;
            case 2:
                // 邮件已存在，提示直接登录
                activity.showEmailExistDialog(email, password);
                break;
            default:
                String errMsg = activity.getString(R.string.register_failed, code);
                ToastUtil.showToast(context, errMsg);
                break;
        }
    }
}
