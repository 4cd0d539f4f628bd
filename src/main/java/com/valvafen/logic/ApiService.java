/*
 * Declares the client's remote API: the absolute API_BASE_URL and HOST_URL, a set of relative
 * endpoint paths that each start with a slash and carry no host, and a set of asynchronous
 * operations. Each method returns void and takes a RequestListener whose type argument is the
 * result delivered later, or Void where no result is expected. Because they are interface fields,
 * the constants are implicitly public, static and final. In this document, SoundLogicImpl and
 * TicketLogicImpl get an instance from LogicProvider.getSettingLogic and call saveMessage,
 * sendMessage, fetchTicketPage and fetchTaskCount.
 */
package com.valvafen.logic;

import com.valvafen.logic.impl.request.BillShareRequest;
import com.valvafen.logic.impl.request.ChangePasswordRequest;
import com.valvafen.logic.impl.request.GroupInviteRequest;
import com.valvafen.logic.impl.request.HandleInviteRequest;
import com.valvafen.logic.impl.request.ImportRecordRequest;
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

public interface ApiService {

    /**
     * Both base constants share the same scheme and host; API_BASE_URL adds the /api segment that
     * HOST_URL lacks.
     */
    String API_BASE_URL = "http://service.example/api";

    String HOST_URL = "http://service.example";

    String WAP_BILL_PATH = "/wap/bill";

    String TIME_PATH = "/time";

    @Deprecated
    String RECORD_DELETE_PATH = "/record/delete";

    String LOGIN_PATH = "/user/login";

    String REGISTER_PATH = "/user/register";

    String STORAGE_TOKEN_PATH = "/storage/token";

    String LOGOUT_PATH = "/user/logout";

    String UPDATE_ICON_PATH = "/user/updateicon";

    String UPDATE_INFO_PATH = "/user/updateinfo";

    String RESET_PASSWORD_CHANGE_PATH = "/user/resetpwd/change";

    String RESET_PASSWORD_SEND_EMAIL_PATH = "/user/resetpwd/sendemail";

    String PASSWORD_RESET_PATH = "/user/password/reset";

    String REGISTER_VALIDATE_PHONE_PATH = "/user/register/validatephone";

    String UPLOAD_ICON_PATH = "/user/uploadicon";

    String VALIDATE_EMAIL_PATH = "/user/validate/email";

    String VALIDATE_PHONE_PATH = "/user/validate/phone";

    String GROUP_INVITE_GET_PATH = "/group/invite/get";

    String GROUP_INVITE_POST_PATH = "/group/invite/post";

    String GROUP_INVITE_LIST_PATH = "/group/invite/list";

    String GROUP_INVITE_HANDLE_PATH = "/group/invite/handle";

    String GROUP_INVITE_CHECK_PATH = "/group/invite/check";

    String GROUP_JOIN_PATH = "/group/join";

    String GROUP_EXIT_PATH = "/group/exit";

    String GROUP_MEMBER_LIST_PATH = "/group/memberlist";

    String BILL_SHARE_PATH = "/record/bill/share";

    String SYNC_MERGER_PATH = "/record/sync/merger";

    String SYNC_OBTAIN_PATH = "/record/sync/obtain";

    String TAG_LIST_PATH = "/record/tag/list";

    String OTHER_LIST_PATH = "/record/otherlist";

    String TICKET_ADD_PATH = "/ticket/add";

    String TASK_LIST_PATH = "/task/list";

    String TICKET_GET_PATH = "/ticket/get";

    String TICKET_DELETE_PATH = "/ticket/delete";

    String THIRD_IMPORT_PATH = "/record/third/import";

    String SOUND_ADD_PATH = "/sound/add";

    String TASK_COUNT_PATH = "/task/count";

    String PHONE_BIND_PATH = "/user/phone/bind";

    String EMAIL_BIND_PATH = "/user/email/bind";

    String USER_INFO_PATH = "/user/info";

    String MESSAGE_LIST_PATH = "/message/list";

    String ASSISTANT_ADD_RESULT_PATH = "/assistant/task/addresult";

    String ASSISTANT_ADD_WATERMARK_PATH = "/assistant/task/ticket/addwatermark";

    String ASSISTANT_WAIT_LIST_PATH = "/assistant/task/list/wait";

    String ASSISTANT_SET_INVALID_PATH = "/assistant/task/setinvalid";

    String MESSAGE_SEND_PATH = "/message/send";

    String TASK_DETAIL_PATH = "/task/detail";

    /**
     * Takes a primitive long timestamp and delivers a Long, whereas fetchServerTime delivers a
     * Long without any input.
     */
    void fetchLongValue(long timestamp, RequestListener<Long> listener);

    void deleteByPath(String path, RequestListener<Void> listener);

    void syncStorageToken(RequestListener<Void> listener);

    void fetchStorageToken(RequestListener<String> listener);

    void loginUser(User2 user, RequestListener<User2> listener);

    void registerUser(User2 user, RequestListener<User2> listener);

    void updateUser(User2 user, RequestListener<User2> listener);

    void changePassword(ChangePasswordRequest.ChangePasswordParams params, RequestListener<User2> listener);

    void updateIcon(UpdateIconRequest.IconParams iconParams, RequestListener<User2> listener);

    void fetchString(GroupInviteRequest.InviteParams inviteParams, RequestListener<String> listener);

    void handleInvite(HandleInviteRequest.HandleInviteParams handleParams, RequestListener<Void> listener);

    void listAllUsers(RequestListener<List<User2>> listener);

    void fetchJsonList(RequestListener<JSONArray> listener);

    /**
     * The same nested SyncObtainData type is both the request payload and the delivered result.
     */
    void obtainSyncData(SyncObtainRequest.SyncObtainData syncData, RequestListener<SyncObtainRequest.SyncObtainData> listener);

    /**
     * A CloudFileTask goes in and comes back through the listener, in the same way that
     * uploadTicket handles a MediaTask.
     */
    void uploadSound(CloudFileTask task, RequestListener<CloudFileTask> listener);

    void shareBill(SyncBatch shareInfo, RequestListener<Void> listener);

    /**
     * SoundLogicImpl.submitSound and TicketLogicImpl.submitTicket both call this with a type-1
     * ChatMessage whose extra data is a MediaTask serialized as JSON; the sound path sets mode
     * type 1 and the ticket path sets mode type 0.
     */
    void saveMessage(ChatMessage message, RequestListener<Void> listener);

    void listTags(RequestListener<List<Account2>> listener);

    void listTasks(RequestListener<List<Invitation>> listener);

    void uploadTicket(MediaTask task, RequestListener<MediaTask> listener);

    void resetPassword(User2 user, RequestListener<User2> listener);

    /**
     * TicketLogicImpl.deleteTicket passes a ticket uid as this string when no local row has that
     * uid or when the row's status is not -2, -3 or -1.
     */
    void sendMessage(String message, RequestListener<Void> listener);

    void clearSession(RequestListener<Void> listener);

    void logoutUser(User2 user, RequestListener<User2> listener);

    /**
     * TicketLogicImpl.fetchTicketPage forwards its page number here, and
     * TicketLogicImpl.syncTickets starts at page 0.
     */
    void fetchTicketPage(int page, RequestListener<TaskPage> listener);

    void uploadTicketRequest(StorageCredentials params, RequestListener<MediaTask> listener);

    void fetchTaskByName(String taskName, long taskId, RequestListener<Invitation> listener);

    void fetchServerTime(RequestListener<Long> listener);

    void importRecords(ImportRecordRequest.ImportParams importParams, RequestListener<Integer> listener);

    /**
     * Takes a boxed Long, unlike the primitive long in fetchTicketById, so the parameter type
     * itself admits null.
     */
    void fetchGroupById(Long id, RequestListener<RecordQueryResult> listener);

    void updateUserInfo(User2 user, RequestListener<User2> listener);

    void fetchTicketById(long id, RequestListener<MediaTask> listener);

    /**
     * The only method here whose listener parameter is named resultListener; it takes the nested
     * BillShareRequest.ShareParams rather than the SyncBatch that shareBill takes.
     */
    void shareBillByMonth(BillShareRequest.ShareParams params, RequestListener<Void> resultListener);

    void validateCode(String code, RequestListener<Void> listener);

    /**
     * TicketLogicImpl.fetchTicketCount wraps its own listener and calls this method.
     */
    void fetchTaskCount(RequestListener<Integer> listener);

    void checkPhoneBinding(RequestListener<Void> listener);

    void fetchTaskDetail(RequestListener<Invitation> listener);

}
