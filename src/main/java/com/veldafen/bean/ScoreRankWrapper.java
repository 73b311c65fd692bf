package com.veldafen.bean;

import java.util.List;

/**
 * The user's total score and, per user group (110, auxiliary police, volunteer), the user's place
 * and the ranking list (ApiClient.getScoreRank).
 */
public class ScoreRankWrapper {
    int total_score;
    int ug_110_order_num;
    int ug_oft_order_num;
    int ug_vtp_order_num;
    List<ScoreRankBean> ug_110_rank_list;
    List<ScoreRankBean> ug_oft_rank_list;
    List<ScoreRankBean> ug_vtp_rank_list;

    public int getTotal_score() {
        return total_score;
    }

    public int getUg_110_order_num() {
        return ug_110_order_num;
    }

    public int getUg_oft_order_num() {
        return ug_oft_order_num;
    }

    public int getUg_vtp_order_num() {
        return ug_vtp_order_num;
    }

    public List<ScoreRankBean> getUg_110_rank_list() {
        return ug_110_rank_list;
    }

    public List<ScoreRankBean> getUg_oft_rank_list() {
        return ug_oft_rank_list;
    }

    public List<ScoreRankBean> getUg_vtp_rank_list() {
        return ug_vtp_rank_list;
    }
}
