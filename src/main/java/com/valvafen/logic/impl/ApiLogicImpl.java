/*
 * Implements ApiService by turning each call into one server request. Every method asks
 * RequestFactory for a request built from its arguments and the stored application context, then
 * starts it asynchronously and passes the caller's RequestListener along. Results and error codes
 * therefore arrive through that listener, not as return values. Two static helpers sit beside the
 * calls: buildUrl and host derive server addresses from the valvafen.server system property, and
 * errorMessage turns a numeric result code into text for the user. Apart from the context, no
 * state is kept between calls.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.valvafen.R;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.impl.request.BillShareRequest;
import com.valvafen.logic.impl.request.ChangePasswordRequest;
import com.valvafen.logic.impl.request.GetInviteRequest;
import com.valvafen.logic.impl.request.GroupInviteRequest;
import com.valvafen.logic.impl.request.HandleInviteRequest;
import com.valvafen.logic.impl.request.ImportRecordRequest;
import com.valvafen.logic.impl.request.RequestFactory;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.StorageCredentials;
import com.valvafen.logic.impl.request.SyncObtainRequest;
import com.valvafen.logic.impl.request.UpdateIconRequest;
import com.valvafen.model.Account2;
import com.valvafen.model.ChatMessage;
import com.valvafen.model.CloudFileTask;
import com.valvafen.model.Invitation;
import com.valvafen.model.MediaTask;
import com.valvafen.model.RecordQueryResult;
import com.valvafen.model.SyncBatch;
import com.valvafen.model.TaskPage;
import com.valvafen.model.User2;

import java.util.List;

import org.json.JSONArray;

public class ApiLogicImpl implements ApiService {
    /**
     * Application context handed to every RequestFactory call; it is set once in the constructor
     * and never replaced.
     */
    private Context context;

    /**
     * Package-private, so only code in this package can create the service. The argument must be
     * non-null, since getApplicationContext is called on it. The app-wide context is kept instead,
     * so holding this object does not keep an Activity alive.
     */
    ApiLogicImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String buildUrl(String path) {
        return host("https://server.example/api", "/api").concat(path);
    }

    /**
     * The one server setting: the system property valvafen.server, when set, is the root of the
     * API server and of the image and media hosts (the API lies under root + apiPath). Unset, the
     * code's own host is kept.
     */
    public static String host(String defaultHost, String apiPath) {
        // The property is read on every call, so a value set later at runtime changes every URL
        // built afterwards.
        String root = System.getProperty("valvafen.server");
        return root == null ? defaultHost : root.concat(apiPath);
    }

    /**
     * Maps a result code to user-facing text. Code 1 gives the failure string and 3 the
     * not-logged-in string, both read from resources through context; any other code, e.g. 7,
     * gives "error code is 7" without touching context.
     */
    public static String errorMessage(Context context, int code) {
        String message;
        switch (code) {
            case 1:
                message = context.getString(R.string.result_code_failure);
                break;
            case 3:
                message = context.getString(R.string.result_code_not_login);
                break;
            default:
                message = "error code is ".concat(String.valueOf(code));
                break;
        }
        return message;
    }

    @Override
    public void changePassword(ChangePasswordRequest.ChangePasswordParams changePasswordParams,
                               RequestListener<User2> listener) {
        RequestFactory.createChangePasswordRequest(changePasswordParams, this.context).getAsync(listener);
    }

    @Override
    public void sendMessage(String data, RequestListener<Void> listener) {
        // The data string becomes the argument of the delete-ticket request; the listener receives
        // no value, only success or an error code.
        RequestFactory.createDeleteTicketRequest(data, this.context).getAsync(listener);
    }

    @Override
    public void obtainSyncData(SyncObtainRequest.SyncObtainData syncObtainData,
                           RequestListener<SyncObtainRequest.SyncObtainData> listener) {
        RequestFactory.createSyncObtainRequest(syncObtainData, this.context).getAsync(listener);
    }

    @Override
    public void clearSession(RequestListener<Void> listener) {
        RequestFactory.createUserLogoutRequest(this.context).getAsync(listener);
    }

    @Override
    public void checkPhoneBinding(RequestListener<Void> listener) {
        RequestFactory.createUserInfoRequest(this.context).getAsync(listener);
    }

    @Override
    public void deleteByPath(String path, RequestListener<Void> listener) {
        // path is passed as the argument of the reset-email request built here.
        RequestFactory.createSendResetEmailRequest(path, this.context).getAsync(listener);
    }

    @Override
    public void shareBillByMonth(BillShareRequest.ShareParams shareParams, RequestListener<Void> listener) {
        RequestFactory.createBillShareRequest(shareParams, this.context).getAsync(listener);
    }

    @Override
    public void fetchJsonList(RequestListener<JSONArray> listener) {
        RequestFactory.createBarrageResourcesRequest(this.context).getAsync(listener);
    }

    @Override
    public void fetchLongValue(long value, RequestListener<Long> listener) {
        // value becomes the join-group request's argument, and the Long the request produces goes
        // to the listener.
        RequestFactory.createJoinGroupRequest(value, this.context).getAsync(listener);
    }

    @Override
    public void listTasks(RequestListener<List<Invitation>> listener) {
        RequestFactory.createInviteListRequest(this.context).getAsync(listener);
    }

    @Override
    public void listTags(RequestListener<List<Account2>> listener) {
        RequestFactory.createTagListRequest(this.context).getAsync(listener);
    }

    @Override
    public void listAllUsers(RequestListener<List<User2>> listener) {
        RequestFactory.createGroupMemberListRequest(this.context).getAsync(listener);
    }

    @Override
    public void fetchGroupById(Long groupId, RequestListener<RecordQueryResult> listener) {
        RequestFactory.createMessageListRequest(groupId, this.context).getAsync(listener);
    }

    @Override
    public void fetchServerTime(RequestListener<Long> listener) {
        // The Long delivered here comes from the exit-group request, which takes no arguments
        // besides the context.
        RequestFactory.createExitGroupRequest(this.context).getAsync(listener);
    }

    @Override
    public void fetchTaskDetail(RequestListener<Invitation> listener) {
        RequestFactory.createCheckInviteRequest(this.context).getAsync(listener);
    }

    @Override
    public void fetchStorageToken(RequestListener<String> listener) {
        RequestFactory.createStorageTokenRequest(this.context).getAsync(listener);
    }

    @Override
    public void fetchString(GroupInviteRequest.InviteParams inviteParams, RequestListener<String> listener) {
        RequestFactory.createGroupInviteRequest(inviteParams, this.context).getAsync(listener);
    }

    @Override
    public void fetchTaskByName(String name, long id, RequestListener<Invitation> listener) {
        // GetInviteParams takes id first and name second, the reverse of this method's parameter
        // order.
        RequestFactory.createGetInviteRequest(new GetInviteRequest.GetInviteParams(id, name), this.context).getAsync(listener);
    }

    @Override
    public void fetchTaskCount(RequestListener<Integer> listener) {
        RequestFactory.createTaskCountRequest(this.context).getAsync(listener);
    }

    @Override
    public void fetchTicketById(long id, RequestListener<MediaTask> listener) {
        RequestFactory.createGetTicketRequest(id, this.context).getAsync(listener);
    }

    @Override
    public void fetchTicketPage(int page, RequestListener<TaskPage> listener) {
        RequestFactory.createTaskListRequest(page, this.context).getAsync(listener);
    }

    @Override
    public void handleInvite(HandleInviteRequest.HandleInviteParams handleInviteParams, RequestListener<Void> listener) {
        RequestFactory.createHandleInviteRequest(handleInviteParams, this.context).getAsync(listener);
    }

    @Override
    public void loginUser(User2 user, RequestListener<User2> listener) {
        // The user is sent through the update-user-info request, with the User2 it returns going
        // to the listener.
        RequestFactory.createUpdateUserInfoRequest(user, this.context).getAsync(listener);
    }

    @Override
    public void registerUser(User2 user, RequestListener<User2> listener) {
        RequestFactory.createValidatePhoneRequest(user, this.context).getAsync(listener);
    }

    @Override
    public void updateUserInfo(User2 user, RequestListener<User2> listener) {
        // This call and shareBill are the only ones here that use POST. All other requests in
        // this class use GET.
        RequestFactory.createRegisterRequest(user, this.context).postAsync(listener);
    }

    @Override
    public void logoutUser(User2 user, RequestListener<User2> listener) {
        RequestFactory.createResetPasswordRequest(user, this.context).getAsync(listener);
    }

    @Override
    public void updateUser(User2 user, RequestListener<User2> listener) {
        // The user is sent through the login request built from it.
        RequestFactory.createLoginRequest(user, this.context).getAsync(listener);
    }

    @Override
    public void resetPassword(User2 user, RequestListener<User2> listener) {
        RequestFactory.createBindPhoneRequest(user, this.context).getAsync(listener);
    }

    @Override
    public void syncStorageToken(RequestListener<Void> listener) {
        RequestFactory.createValidateEmailRequest(this.context).getAsync(listener);
    }

    @Override
    public void updateIcon(UpdateIconRequest.IconParams updateIconParams, RequestListener<User2> listener) {
        RequestFactory.createUpdateIconRequest(updateIconParams, this.context).getAsync(listener);
    }

    @Override
    public void importRecords(ImportRecordRequest.ImportParams importParams, RequestListener<Integer> listener) {
        RequestFactory.createImportRecordRequest(importParams, this.context).getAsync(listener);
    }

    @Override
    public void saveMessage(ChatMessage chatMessage, RequestListener<Void> listener) {
        RequestFactory.createSendMessageRequest(chatMessage, this.context).getAsync(listener);
    }

    @Override
    public void shareBill(SyncBatch submitData, RequestListener<Void> listener) {
        // submitData is sent by POST as a sync-merge request; no value is returned, only success
        // or an error code.
        RequestFactory.createSyncMergeRequest(submitData, this.context).postAsync(listener);
    }

    @Override
    public void validateCode(String code, RequestListener<Void> listener) {
        // The code string is wrapped by the string variant of the send-message request.
        RequestFactory.createSendMessageRequestFromString(code, this.context).getAsync(listener);
    }

    @Override
    public void uploadSound(CloudFileTask cloudFileTask, RequestListener<CloudFileTask> listener) {
        RequestFactory.createSoundAddRequest(cloudFileTask, this.context).getAsync(listener);
    }

    @Override
    public void uploadTicket(MediaTask mediaTask, RequestListener<MediaTask> listener) {
        RequestFactory.createAddTicketRequest(mediaTask, this.context).getAsync(listener);
    }

    @Override
    public void uploadTicketRequest(StorageCredentials storageCredentials, RequestListener<MediaTask> listener) {
        // The storage credentials build the storage request, whose result reaches the listener as
        // a MediaTask.
        RequestFactory.createStorageRequest(storageCredentials, this.context).getAsync(listener);
    }
}
