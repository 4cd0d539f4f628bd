/*
 * Declares user-account operations in two styles. The asynchronous calls deliver a User2, a list
 * of User2 or Void through a RequestListener. The synchronous getters return the current or
 * default user, the user's id, token and name, and the user count. logoutProfile is the only
 * method that declares LogicException, so its callers must handle or propagate it as the exception
 * type requires.
 */
package com.valvafen.logic;

import com.valvafen.logic.impl.LogicException;
import com.valvafen.logic.impl.request.HandleInviteRequest;
import com.valvafen.logic.impl.request.RequestListener;
import com.valvafen.model.User2;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public interface ProfileLogic {

    void changeUserPassword(String oldPassword, String newPassword, RequestListener<Void> listener);

    /**
     * Takes a Universal Image Loader ImageLoadingListener, and is the only image-related member of
     * this interface.
     */
    void setImageListener(ImageLoadingListener imageLoadingListener);

    void fetchUserPage(int page, RequestListener<User2> listener);

    void resetProfile();

    void fetchUserByPhone(String phone, RequestListener<User2> listener);

    void fetchUserByCredentials(String userId, String password, RequestListener<User2> listener);

    void verifyUser(String userId, RequestListener<Void> listener);

    boolean isLoggedIn();

    void fetchUserByEmail(String email, RequestListener<User2> listener);

    void fetchUserByPair(String name, String email, RequestListener<User2> listener);

    void checkUserPair(String name, String password, RequestListener<User2> listener);

    User2 getDefaultUser();

    User2 getCurrentUser();

    int getUserCount();

    void saveUser(User2 user, RequestListener<User2> listener);

    String getUserName(User2 user);

    void updateUserProfile(User2 user, RequestListener<User2> listener);

    void deleteUserByName(String userName, RequestListener<Void> listener);

    List<User2> getUserList();

    void deleteProfile(RequestListener<Void> listener);

    long getUserId();

    void listUsersPage(RequestListener<List<User2>> listener);

    void logoutProfile(RequestListener<Void> listener) throws LogicException;

    void deleteUserById(long id, RequestListener<Void> listener);

    void fetchUserByName(String userName, RequestListener<User2> listener);

    User2 getUser();

    String getUserToken();

    void clearUserCache(RequestListener<Void> listener);

    /**
     * Takes the same HandleInviteRequest.HandleInviteParams as ApiService.handleInvite and, like
     * it, delivers Void.
     */
    void postProfileAction(HandleInviteRequest.HandleInviteParams params, RequestListener<Void> listener);

    /**
     * Has the same signature as ApiService.listAllUsers.
     */
    void listAllUsers(RequestListener<List<User2>> listener);

    User2 getUserById(long id);

}
