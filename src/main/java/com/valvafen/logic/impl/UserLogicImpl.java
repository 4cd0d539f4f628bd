/*
 * Manages the signed-in user. Local lookups read the user DAO using the id that UserUtils holds.
 * Remote operations go through ApiService, each with a package-private callback that writes the
 * reply into local storage, broadcasts the change and then relays it to the caller's listener.
 * When nobody is signed in, a default user with id 0 and the localized self name is returned
 * instead. The email is also mirrored to a user.info file so getUserToken can read it back. The
 * package-private fields are shared with those callbacks, which read the DAOs, preferences and
 * context directly.
 */
package com.valvafen.logic.impl;

import android.content.Context;

import com.valvafen.AppPreferences;
import com.valvafen.CustomApplication;
import com.valvafen.R;
import com.valvafen.dao.RecordDAO;
import com.valvafen.dao.RecordTagDAO;
import com.valvafen.dao.ResourceDAO;
import com.valvafen.dao.TicketDAO;
import com.valvafen.dao.UserDAO;
import com.valvafen.dao.impl.DAOManager;
import com.valvafen.dialog.BroadcastSender;
import com.valvafen.logic.ApiService;
import com.valvafen.logic.ProfileLogic;
import com.valvafen.logic.SyncCodes;
import com.valvafen.logic.TaskLogic;
import com.valvafen.logic.impl.request.ChangePasswordRequest.ChangePasswordParams;
import com.valvafen.logic.impl.request.HandleInviteRequest.HandleInviteParams;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.logic.impl.request.UserUtils;
import com.valvafen.model.User2;
import com.valvafen.utils.EmailUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils.FileException;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.pelvavan.tools.supermoney.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserLogicImpl implements ProfileLogic {
    /**
     * Application context; the callbacks read it for broadcasts and string resources.
     */
    Context context;
    RecordDAO billDao;
    TicketDAO ticketDao;
    ResourceDAO budgetDao;
    RecordTagDAO tagDao;
    UserDAO userDao;
    /**
     * Holds the signed-in user's id, which getUser looks up in the user DAO.
     */
    UserUtils userUtils;
    SyncCodes dataLogic;
    ApiService remoteLogic;
    AppPreferences preferences;
    TaskLogic cacheLogic;
    private static final int TYPE_DEFAULT = 0;
    private static final String USER_INFO_FILE = "user.info";

    /**
     * Everything is built from the application context, so keeping this object does not keep the
     * caller's Activity alive.
     */
    public UserLogicImpl(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext;
        this.userDao = DAOManager.getUserDAO2(appContext);
        this.billDao = DAOManager.getRecordDAO(appContext);
        this.budgetDao = DAOManager.getTaskDAO(appContext);
        this.tagDao = DAOManager.getRecordTagDAO(appContext);
        this.ticketDao = DAOManager.getTaskResultDAO(appContext);
        this.userUtils = new UserUtils(appContext);
        this.dataLogic = LogicProvider.getAssetLogic(appContext);
        this.remoteLogic = LogicProvider.getSettingLogic(appContext);
        this.preferences = AppPreferences.getInstance2(appContext);
        this.cacheLogic = LogicProvider.getDataLogic(appContext);
    }

    /**
     * An empty or null email writes nothing. File errors are printed and swallowed, so the caller
     * is never told that a write failed.
     */
    void writeUserInfo(String email) {
        if (!StringUtils.isEmpty(email)) {
            try {
                String dirs = FileUtils.getStoragePath("/.valvafen/");
                // The directories are created first so the file has a parent directory to be
                // written into.
                FileUtils.createDirs(dirs);
                String path = dirs.concat(USER_INFO_FILE);
                FileUtils2.writeLine(path, email, false);
            } catch (FileException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads back the email that writeUserInfo stored; returns null when the read throws
     * FileException.
     */
    @Override
    public String getUserToken() {
        String email = null;
        try {
            String dirs = FileUtils.getStoragePath("/.valvafen/");
            String path = dirs.concat(USER_INFO_FILE);
            email = FileUtils2.readFile(path);
        } catch (FileException e) {
            e.printStackTrace();
        }
        return email;
    }

    @Override
    public void checkUserPair(String value, String token, RequestListener<User2> listener) {
        User2 user = new User2();
        user.setGroupName(token);
        boolean email = EmailUtils.isEmail(value);
        if (email) {
            user.setEmail(value);
            user.setFromType(0);
        } else {
            user.setPhone(value);
            user.setFromType(1);
        }
        updateUserProfile(user, listener);
    }

    @Override
    public void updateUserProfile(User2 user, RequestListener<User2> listener) {
        if (user == null && listener != null) {
            listener.onCode(1);
            return;
        }
        int fromType = user.getFromType();
        String token = user.getGroupName();
        String email = user.getEmail();
        String phone = user.getPhone();
        String thirdId = user.getThirdId();
        // fromType 0 needs both groupName and email, 1 needs a phone, and any other value needs a
        // thirdId; a missing field reports code 1 instead of calling the server. Example: fromType
        // 1 with an empty phone stops here.
        if (fromType != 0) {
            if (fromType != 1) {
                if (StringUtils.isEmpty(thirdId) && listener != null) {
                    listener.onCode(1);
                    return;
                }
            } else if (StringUtils.isEmpty(phone) && listener != null) {
                listener.onCode(1);
                return;
            }
        } else if ((StringUtils.isEmpty(token) || StringUtils.isEmpty(email)) && listener != null) {
            listener.onCode(1);
            return;
        }
        // UserSaveCallback saves the reply locally, ends sync, stores the email and broadcasts
        // login.
        remoteLogic.updateUser(user, new UserSaveCallback(this, listener));
    }

    /**
     * Shared by UserDefaultCallback and UserSwitchCallback. It runs the same steps as
     * UserSaveCallback but takes no listener, so those callbacks notify their own listener
     * afterwards.
     */
    void removeUserLocally(User2 user) {
        saveLocally(user);
        dataLogic.onSyncFinish();
        writeUserInfo(user.getEmail());
        BroadcastSender.sendLogin(context);
    }

    @Override
    public void saveUser(User2 user, RequestListener<User2> listener) {
        remoteLogic.updateUserInfo(user, new UserDefaultCallback(this, listener));
    }

    /**
     * Registers a user by phone and group; UserSwitchCallback stores the reply through
     * removeUserLocally.
     */
    @Override
    public void fetchUserByPair(String value, String group, RequestListener<User2> listener) {
        User2 user = new User2();
        user.setGroupName(group);
        user.setPhone(value);
        remoteLogic.registerUser(user, new UserSwitchCallback(this, listener));
    }

    @Override
    public User2 getUser() {
        long userId = userUtils.getUserId();
        return userDao.findByUid(userId);
    }

    /**
     * Counts the users in the signed-in user's group; with nobody signed in, the default user
     * counts as one, so the result is 1.
     */
    @Override
    public int getUserCount() {
        User2 user = getUser();
        if (user != null) {
            return userDao.countByGroup(user.getGroupId());
        }
        return 1;
    }

    @Override
    public long getUserId() {
        User2 user = getUser();// Get user from local db
        // 0 matches the id that getCurrentUser gives the default user.
        return user != null ? user.getUserId() : 0;
    }

    @Override
    public User2 getCurrentUser() {
        User2 user = new User2();//for default account
        user.setUserId(0);
        user.setDecodeName(context.getString(R.string.self));
        return user;
    }

    /**
     * Throws LogicException while count3 on the record DAO is above zero. Otherwise the server
     * session is cleared and UserLogoutCallback wipes the local data.
     */
    @Override
    public void logoutProfile(RequestListener<Void> listener) throws LogicException {
        int billCount = billDao.count3();
        if (billCount > 0) {
            throw new LogicException();
        }
        remoteLogic.clearSession(new UserLogoutCallback(this, listener));
    }

    /**
     * The user row is upserted first, then the records are updated through persistUser.
     */
    void saveLocally(User2 user) {
        saveOrUpdateUser(user);
        persistUser(user);
    }

    @Override
    public void resetProfile() {
        remoteLogic.fetchTaskDetail(new DetailCallback(this));
    }

    private void persistUser(User2 user) {
        if (user != null) {
            long userId = user.getUserId();
            String userName = user.getDecodeName();
            // 0L is the id that getCurrentUser gives the default user; the record DAO receives it
            // together with the real id and the decoded name.
            billDao.updateUserName(0L, userId, userName);
        }
    }

    /**
     * Returns the signed-in user's group with that user first, or, with nobody signed in, a
     * one-element list holding the default user.
     */
    @Override
    public List<User2> getUserList() {
        User2 currentUser = getUser();// get user from local db
        List<User2> userList;
        if (currentUser != null) {
            long groupId = currentUser.getGroupId();
            userList = userDao.listByGroup(groupId);
            // remove relies on User2 equality. If the group list contains the user, the user moves
            // to index 0; otherwise the user is only prepended. Example: [B, A, C] with A signed
            // in becomes [A, B, C].
            userList.remove(currentUser);
            userList.add(0, currentUser);
        } else {
            userList = new ArrayList<User2>();
            userList.add(getCurrentUser());
        }
        return userList;
    }

    @Override
    public void listAllUsers(RequestListener<List<User2>> listener) {
        remoteLogic.listAllUsers(new AccountListCallback(this, listener));
    }

    /**
     * Without a signed-in user, the listener gets the default user synchronously; otherwise the
     * list comes from the server through AccountListCallback.
     */
    @Override
    public void listUsersPage(RequestListener<List<User2>> listener) {
        User2 user = getUser();
        if (user == null) {
            List<User2> userList = new ArrayList<User2>();
            userList.add(getCurrentUser());
            listener.onResult(userList);
        } else {
            listAllUsers(listener);
        }
    }

    /**
     * Replaces the local group with the server's list: the signed-in user's row is deleted, each
     * remote user is upserted, and a member-updated broadcast follows. Nothing happens when nobody
     * is signed in.
     */
    void replaceUserList(List<User2> userList) {
        User2 user = getUser();
        if (user != null) {
            userDao.deleteByUid(user.getUserId());
            for (User2 remoteUser : userList) {
                saveOrUpdateUser(remoteUser);
            }
            BroadcastSender.sendMemberUpdated(context);
        }
    }

    /**
     * Upserts by user id. On update, the email already stored locally overwrites the incoming one,
     * so a reply without an email keeps the local email.
     */
    private boolean saveOrUpdateUser(User2 user) {
        boolean success;
        User2 localUser = userDao.findByUid(user.getUserId());
        if (localUser != null) {
            user.setEmail(localUser.getEmail());
            success = userDao.save(user);
        } else {
            success = userDao.insert(user);
        }
        return success;
    }

    @Override
    public void postProfileAction(HandleInviteParams action, RequestListener<Void> listener) {
        remoteLogic.handleInvite(action, new CurrentAccountCallback(this, listener));
    }

    /**
     * Renames the signed-in user and sends the whole user object; without a signed-in user, the
     * listener gets code 3 and no request is made.
     */
    @Override
    public void fetchUserByName(String name, RequestListener<User2> listener) {
        User2 user = getUser();
        if (user == null) {
            listener.onCode(3);
            return;
        }
        user.setDecodeName(name);
        updateRemoteUser(user, listener);
    }

    /**
     * Follows the same path as fetchUserByName but changes the role.
     */
    @Override
    public void fetchUserPage(int role, RequestListener<User2> listener) {
        User2 user = getUser();
        if (user == null) {
            listener.onCode(3);
            return;
        }
        user.setRole(role);
        updateRemoteUser(user, listener);
    }

    private void updateRemoteUser(User2 user, RequestListener<User2> listener) {
        // SaveAccountCallback also receives the edited user object.
        remoteLogic.loginUser(user, new SaveAccountCallback(this, listener, user));
    }

    /**
     * After joining a group: the signed-in user's row takes the joined group's id.
     */
    static void cacheUserId(UserLogicImpl logic, Long groupId) {
        User2 user = logic.getUser();
        if (user != null) {
            user.setGroupId(groupId);
            logic.userDao.save(user);
        }
    }

    /**
     * Receives the Long reply from UserDeleteCallback. It saves the signed-in user with that value
     * as group id, then deletes the user's row and the records matched by its id through
     * deleteByCategory.
     */
    void deleteUserLocally(long userId) {
        User2 currentUser = getUser();
        currentUser.setGroupId(userId);
        userDao.save(currentUser);
        long currentId = currentUser.getUserId();
        userDao.deleteByUid(currentId);
        billDao.deleteByCategory(currentId);
    }

    @Override
    public void deleteUserByName(String group, RequestListener<Void> listener) {
        remoteLogic.deleteByPath(group, new UserRemoveCallback(this, listener));
    }

    @Override
    public void deleteUserById(long id, RequestListener<Void> listener) {
        remoteLogic.fetchLongValue(id, new RecordIdCallback(this, listener));
    }

    @Override
    public void clearUserCache(RequestListener<Void> listener) {
        remoteLogic.fetchServerTime(new UserDeleteCallback(this, listener));
    }

    @Override
    public void changeUserPassword(String oldValue, String newValue, RequestListener<Void> listener) {
        ChangePasswordParams params = new ChangePasswordParams();
        params.newPassword = oldValue;
        params.oldPassword = newValue;
        // UserUpdateCallback discards the returned user and reports null.
        remoteLogic.changePassword(params, new UserUpdateCallback(this, listener));
    }

    /**
     * Signed in means getUser finds a row for the id that UserUtils holds.
     */
    @Override
    public boolean isLoggedIn() {
        return getUser() != null;
    }

    /**
     * The signed-in user reads as the localized self string; any other user reads as the name of
     * their role resource.
     */
    @Override
    public String getUserName(User2 record) {
        long userId = getUserId();
        if (record.getUserId() == userId) {
            return context.getString(R.string.self);
        } else {
            return context.getString(record.getRoleNameResId());
        }
    }

    @Override
    public User2 getUserById(long id) {
        // Id 0 never reaches the database; it returns a fresh default user.
        if (id == 0) {
            return getCurrentUser();
        }
        return userDao.findByUid(id);
    }

    /**
     * Starts an avatar load only when someone is signed in; otherwise the listener is never
     * called. AvatarLoadingListener adds the icon-downloaded broadcast.
     */
    @Override
    public void setImageListener(ImageLoadingListener listener) {
        User2 user = getUser();
        if (user != null) {
            CustomApplication application = (CustomApplication) context.getApplicationContext();
            ImageLoader imageLoader = application.getImageLoader();
            ImageLoadingListener proxyListener = new AvatarLoadingListener(this, listener);
            imageLoader.loadImage(user.getIconUrl(), proxyListener);
        }
    }

    /**
     * Uploads through FileUploader first. UserSyncCallback then sends the uploaded file's url,
     * size and hashes to the server, and UserSyncResultCallback saves the returned user.
     */
    @Override
    public void fetchUserByEmail(String pair, RequestListener<User2> listener) {
        FileUploader uploader = FileUploader.getInstance(context);
        uploader.fetch(pair, new UserSyncCallback(this, listener));
    }

    /**
     * 获取默认的用户对象
     */
    @Override
    public User2 getDefaultUser() {
        User2 user = getUser();
        return user != null ? user : getCurrentUser();
    }

    @Override
    public void deleteProfile(RequestListener<Void> listener) {
        // The listener is handed to the remote call directly, so no local state changes here.
        remoteLogic.syncStorageToken(listener);
    }

    @Override
    public void verifyUser(String code, RequestListener<Void> listener) {
        remoteLogic.validateCode(code, new UserVoidCallback(this, listener));
    }

    @Override
    public void fetchUserByCredentials(String value, String token, RequestListener<User2> listener) {
        User2 user = new User2();
        user.setGroupName(token);
        user.setPhone(value);
        // The reply goes to UserFetchCallback, which only relays it.
        remoteLogic.logoutUser(user, new UserFetchCallback(this, listener));
    }

    @Override
    public void fetchUserByPhone(String phone, RequestListener<User2> listener) {
        User2 user = getUser();
        user.setPhone(phone);
        // UserModifyCallback relays the reply without storing it locally.
        remoteLogic.resetPassword(user, new UserModifyCallback(this, listener));
    }

}
