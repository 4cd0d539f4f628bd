// Stand-in for the user profile that the third-party sign-in SDKs hand back.
package com.valvafen.thirdlogin;

/**
 * A user of a third-party platform: the open id is the platform's name plus its user id.
 */
public class LoginUser {
    private final String openId;
    private String nickname;
    private String iconUrl;
    private String gender;

    LoginUser(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** "男" or "女"; null when the platform does not say. */
    public String getGender() {
        return gender;
    }

    public void setSex(String gender) {
        this.gender = gender;
    }
}
