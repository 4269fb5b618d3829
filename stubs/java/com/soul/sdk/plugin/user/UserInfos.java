// Stand-in for the channel SDK's class com.soul.sdk.plugin.user.UserInfos.
package com.soul.sdk.plugin.user;

public class UserInfos {

    private String userId;
    private String token;
    private String userName;
    private String nickName;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /** The token is left out, as it must not reach the log. */
    @Override
    public String toString() {
        return "UserInfos{userId=" + userId + ", userName=" + userName + ", nickName=" + nickName
                + ", avatarUrl=" + avatarUrl + "}";
    }
}
