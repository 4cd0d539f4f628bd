/*
 * First stage of the avatar update. When FileUploader reports success, the upload's url, size and
 * both hashes become IconParams for the server call, whose reply UserSyncResultCallback handles.
 * An upload failure code goes straight to the listener.
 */
package com.valvafen.logic.impl;

import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.UpdateIconRequest.IconParams;

class UserSyncCallback implements FileUploader.UploadListener {
    final UserLogicImpl logic;
    final RequestListener callback;

    UserSyncCallback(UserLogicImpl logic, RequestListener callback) {
        this.logic = logic;
        this.callback = callback;
    }

    @Override
    public void onSuccess(FileUploader.UploadResult result) {
        IconParams action = new IconParams();
        action.key = result.getUrl();
        action.size = result.getSize();
        action.hash = result.getRemoteHash();
        action.md5 = result.getLocalHash();
        // Passes itself along so the next stage can reach this listener and the logic.
        logic.remoteLogic.updateIcon(action, new UserSyncResultCallback(this));
    }

    @Override
    public void onError(int failureCode) {
        if (callback != null) {
            callback.onCode(failureCode);
        }
    }
}
