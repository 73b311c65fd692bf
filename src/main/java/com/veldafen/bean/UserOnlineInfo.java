/*
 * Getter-only holder for one user's online profile: an int logo, nickname, signature, upvote
 * count, upvote status and user id, with no setters.
 */
package com.veldafen.bean;

public class UserOnlineInfo {
    int logo;
    String nickname;
    String signature;
    int upvoteCount;
    int upvoteStatus;
    String user_id;

    public int getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public int getUpvoteStatus() {
        return upvoteStatus;
    }

    public String getUser_id() {
        return user_id;
    }
}
