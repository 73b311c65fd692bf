package com.veldafen.bean;

import java.util.List;

/**
 * The upvotes the user received: how many in all, the points they brought, and one page of them.
 */
public class UpvoteRecord {
    int totalCount;
    int upvoteInte;
    List<UpvoteItem> upvoteList;

    public int getTotalCount() {
        return totalCount;
    }

    public int getUpvoteInte() {
        return upvoteInte;
    }

    public List<UpvoteItem> getUpvoteList() {
        return upvoteList;
    }

    /** One upvote: who gave it, the points it brought and when (milliseconds). */
    public static class UpvoteItem {
        String voterNickname;
        int score;
        long createdTime;

        public String getVoterNickname() {
            return voterNickname;
        }

        public int getScore() {
            return score;
        }

        public long getCreatedTime() {
            return createdTime;
        }
    }
}
