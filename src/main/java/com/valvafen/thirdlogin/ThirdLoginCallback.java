// Stand-in for the result callback of the third-party sign-in SDKs.
package com.valvafen.thirdlogin;

public interface ThirdLoginCallback {
    void onSuccess(LoginUser user);

    void onFailure();

    void onCancel();
}
