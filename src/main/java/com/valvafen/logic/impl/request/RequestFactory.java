/*
 * Static factory that builds one request object per call for each server operation, passing the
 * caller's input and Context straight to the matching constructor. Nothing is cached, so each call
 * returns a fresh instance, and requests without input take only the Context. Most methods return
 * the concrete request class, while createGetTicketRequest returns it as AsyncRequest<MediaTask>.
 */
package com.valvafen.logic.impl.request;

import android.content.Context;

import com.valvafen.model.ChatMessage;
import com.valvafen.model.CloudFileTask;
import com.valvafen.model.MediaTask;
import com.valvafen.model.SyncBatch;
import com.valvafen.model.User2;

/**
 * 用来获取各自请求的工厂类
 */
public class RequestFactory {
	/**
	 * 登录请求
	 */
	public static final UserLoginRequest createLoginRequest(User2 input, Context context) {
		// Parsing this request's reply stores the session through the request's inherited
		// userUtils.
		UserLoginRequest result = new UserLoginRequest(input, context);
		return result;
	}
	
	/**
	 * 用户注册请求
	 */
	public static final RegisterRequest createRegisterRequest(User2 input, Context context) {
		// The resulting request saves the session via UserSessionSaver once its reply parses.
		RegisterRequest result = new RegisterRequest(input, context);
		return result;
	}
	
	/**
	 * As with registration, this request's reply is saved as the current session.
	 */
	public static final ValidatePhoneRequest createValidatePhoneRequest(User2 input, Context context) {
		ValidatePhoneRequest result = new ValidatePhoneRequest(input, context);
		return result;
	}

	
	/**
	 * 同步数据请求
	 */
	public static final SyncMergeRequest createSyncMergeRequest(SyncBatch input, Context context) {
		// The SyncBatch's records are serialized to JSON when the request adds its parameters.
		SyncMergeRequest result = new SyncMergeRequest(input, context);
		return result;
	}
	
	/**
	 * Takes no input beyond the Context.
	 */
	public static final GroupMemberListRequest createGroupMemberListRequest(Context context) {
		GroupMemberListRequest result = new GroupMemberListRequest(context);
		return result;
	}
	
	/**
	 * 邀请家庭成员
	 */
	public static final GroupInviteRequest createGroupInviteRequest(GroupInviteRequest.InviteParams input, Context context) {
		// The resulting request yields the detailUrl string from the reply.
		GroupInviteRequest result = new GroupInviteRequest(input, context);
		return result;
	}
	
	/**
	 * 获取邀请列表
	 */
	public static final InviteListRequest createInviteListRequest(Context context) {
		// Only the Context is passed.
		InviteListRequest result = new InviteListRequest(context);
		return result;
	}
	
	/**
	 * HandleInviteParams is forwarded unchanged.
	 */
	public static final HandleInviteRequest createHandleInviteRequest(HandleInviteRequest.HandleInviteParams input, Context context) {
		HandleInviteRequest result = new HandleInviteRequest(input, context);
		return result;
	}
	
	/**
	 * 删除云端数据
	 */
	@Deprecated
	public static final DeleteRecordRequest createDeleteRecordRequest(String input, Context context) {
		// The String input is handed unchanged to DeleteRecordRequest.
		DeleteRecordRequest result = new DeleteRecordRequest(input, context);
		return result;
	}
	
	/**
	 * Deprecated like TimestampRequest itself; that request reads a Long from the reply's time
	 * field.
	 */
	@Deprecated
	public static final TimestampRequest createTimestampRequest(Context context) {
		TimestampRequest result = new TimestampRequest(context);
		return result;
	}

	public static final CheckInviteRequest createCheckInviteRequest(Context context) {
		CheckInviteRequest result = new CheckInviteRequest(context);
		return result;
	}

	/**
	 * The resulting request sends the decoded name and role and returns a new User2 rather than
	 * updating the input.
	 */
	public static final UpdateUserInfoRequest createUpdateUserInfoRequest(User2 input, Context context) {
		UpdateUserInfoRequest result = new UpdateUserInfoRequest(input, context);
		return result;
	}
	
	/**
	 * 加入家庭
	 */
	public static final JoinGroupRequest createJoinGroupRequest(long input, Context context) {
		// The long argument is passed to JoinGroupRequest as is.
		JoinGroupRequest result = new JoinGroupRequest(input, context);
		return result;
	}
	
	/**
	 * 退出家庭
	 */
	public static final ExitGroupRequest createExitGroupRequest(Context context) {
		ExitGroupRequest result = new ExitGroupRequest(context);
		return result;
	}
	
	public static final GetInviteRequest createGetInviteRequest(GetInviteRequest.GetInviteParams input, Context context) {
		GetInviteRequest result = new GetInviteRequest(input, context);
		return result;
	}
	
	
	/**
	 * 退出登录
	 */
	public static final UserLogoutRequest createUserLogoutRequest(Context context) {
		// UserLogoutRequest's constructor is protected, so this same-package method is how callers
		// obtain one; its reply clears the stored user id, session id and token.
		UserLogoutRequest result = new UserLogoutRequest(context);
		return result;
	}
	
	/**
	 * 修改密码
	 */
	public static final ChangePasswordRequest createChangePasswordRequest(ChangePasswordRequest.ChangePasswordParams input, Context context) {
		ChangePasswordRequest result = new ChangePasswordRequest(input, context);
		return result;
	}
	
	/**
	 * 获取同步数据
	 */
	public static final SyncObtainRequest createSyncObtainRequest(SyncObtainRequest.SyncObtainData input, Context context) {
		// The returned request writes the reply's sync results into its input object, taken from
		// getInput, and returns that object.
		SyncObtainRequest result = new SyncObtainRequest(input, context);
		return result;
	}
	
	/**
	 * 账单分享
	 */
	public static final BillShareRequest createBillShareRequest(BillShareRequest.ShareParams input, Context context) {
		// ShareParams holds the year and month to share.
		BillShareRequest result = new BillShareRequest(input, context);
		return result;
	}
	
	/**
	 * 验证邮箱
	 */
	public static final ValidateEmailRequest createValidateEmailRequest(Context context) {
		ValidateEmailRequest result = new ValidateEmailRequest(context);
		return result;
	}
	
	/**
	 * 找回密码
	 */
	public static final SendResetEmailRequest createSendResetEmailRequest(String email, Context context) {
		// The email String becomes the request's only parameter.
		SendResetEmailRequest result = new SendResetEmailRequest(email, context);
		return result;
	}

	/**
	 * 获取标签列表
	 */
	public static final TagListRequest createTagListRequest(Context context) {
		TagListRequest result = new TagListRequest(context);
		return result;
	}
	
	/**
	 * 请求任务列表
	 */
	public static final TaskListRequest createTaskListRequest(int infoType, Context context) {
		// infoType is an int passed straight to TaskListRequest.
		TaskListRequest result = new TaskListRequest(infoType, context);
		return result;
	}
	
	/**
	 * 获取发票信息
	 */
	public static final AsyncRequest<MediaTask> createGetTicketRequest(long input, Context context) {
		// Declared as AsyncRequest<MediaTask> rather than GetTicketRequest, so callers see only
		// that type.
		GetTicketRequest result = new GetTicketRequest(input, context);
		return result;
	}
	
	/**
	 * 删除发票
	 */
	public static final DeleteTicketRequest createDeleteTicketRequest(String input, Context context) {
		DeleteTicketRequest result = new DeleteTicketRequest(input, context);
		return result;
	}
	
	/**
	 * 获取凭证
	 */
	public static final GetStorageTokenRequest createStorageTokenRequest(Context context) {
		// The resulting request returns the reply's token field as a String.
		GetStorageTokenRequest result = new GetStorageTokenRequest(context);
		return result;
	}
	
	/**
	 * 添加云端发票信息
	 */
	public static final AddTicketRequest createAddTicketRequest(MediaTask input, Context context) {
		// The reply is parsed into a new MediaTask; the input is not updated.
		AddTicketRequest result = new AddTicketRequest(input, context);
		return result;
	}
	
	/**
	 * 改变头像
	 */
	public static final UpdateIconRequest createUpdateIconRequest(UpdateIconRequest.IconParams input, Context context) {
		// The resulting request returns a new User2 and leaves the stored session untouched.
		UpdateIconRequest result = new UpdateIconRequest(input, context);
		return result;
	}
	
	/**
	 * 导入账本
	 */
	public static final ImportRecordRequest createImportRecordRequest(ImportRecordRequest.ImportParams input, Context context) {
		ImportRecordRequest result = new ImportRecordRequest(input, context);
		return result;
	}
	
	/**
	 * 添加声音
	 */
	public static final SoundAddRequest createSoundAddRequest(CloudFileTask input, Context context) {
		// The reply's sound object becomes a new CloudFileTask.
		SoundAddRequest result = new SoundAddRequest(input, context);
		return result;
	}
	
	public static final TaskCountRequest createTaskCountRequest(Context context) {
		TaskCountRequest result = new TaskCountRequest(context);
		return result;
	}
	
	/**
	 * 找回密码
	 */
	public static ResetPasswordRequest createResetPasswordRequest(User2 input, Context context) {
		// The resulting request sends the User2's phone and, as password, its getGroupName()
		// value.
		ResetPasswordRequest result = new ResetPasswordRequest(input, context);
		return result;
	}
	
	/**
	 * 绑定当前账号
	 */
	public static final BindEmailRequest createSendMessageRequestFromString(String input, Context context) {
		// Returns a BindEmailRequest built from the String input.
		BindEmailRequest result = new BindEmailRequest(input, context);
		return result;
	}
	
	public static final BindPhoneRequest createBindPhoneRequest(User2 input, Context context) {
		BindPhoneRequest result = new BindPhoneRequest(input, context);
		return result;
	}
	
	/**
	 * The resulting request takes no input and has a Void result type.
	 */
	public static GetUserVaildatedInfoReqquset createUserInfoRequest(Context context) {
		GetUserVaildatedInfoReqquset result = new GetUserVaildatedInfoReqquset(context);
		return result;
	}
	
	/**
	 * 加载会话列表
	 */
	public static final MessageListRequest createMessageListRequest(Long input, Context context) {
		// The input is a boxed Long, passed unchanged to MessageListRequest.
		MessageListRequest result = new MessageListRequest(input, context);
		return result;
	}
	
	/**
	 * 发送聊天消息
	 */
	public static final SendMessageRequest createSendMessageRequest(ChatMessage input, Context context) {
		SendMessageRequest result = new SendMessageRequest(input, context);
		return result;
	}
	
	/**
	 * Wraps StorageCredentials in a TaskDetailRequest.
	 */
	public static final TaskDetailRequest createStorageRequest(StorageCredentials input, Context context) {
		TaskDetailRequest result = new TaskDetailRequest(input, context);
		return result;
	}
	
    /**
     * The resulting request returns the reply's list array as an unconverted JSONArray.
     */
    public static GetBarrageResourcesRequest createBarrageResourcesRequest(Context context) {
    	GetBarrageResourcesRequest result = new GetBarrageResourcesRequest(context);
		return result;
	}
}
