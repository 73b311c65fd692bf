/*
 * Every field has a getter and none has a setter. Places are ints, so a place that is never filled
 * reads 0, while a list that is never filled reads null; iterating such a list without a check
 * throws NullPointerException.
 */
package com.veldafen.bean;

import java.util.List;

/**
 * The user's total score and, per user group (110, auxiliary police, volunteer), the user's place
 * and the ranking list (ApiClient.getScoreRank); for other roles the city, area and station lists.
 */
public class ScoreRankWrapper {
    int total_score;
    /**
     * Each ug_*_order_num goes with the list of the same prefix below; a value of 0 reads the same
     * as an unfilled one.
     */
    int ug_110_order_num;
    int ug_oft_order_num;
    int ug_vtp_order_num;
    List<ScoreRankBean> ug_110_rank_list;
    List<ScoreRankBean> ug_oft_rank_list;
    List<ScoreRankBean> ug_vtp_rank_list;
    /**
     * These three places go with ug_other_rank_list_city, _area and _station, in that order.
     */
    int rank_list_city_order_num;
    int rank_list_area_order_num;
    int rank_list_station_order_num;
    List<ScoreRankBean> ug_other_rank_list_city;
    List<ScoreRankBean> ug_other_rank_list_area;
    List<ScoreRankBean> ug_other_rank_list_station;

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

    public int getRank_list_city_order_num() {
        return rank_list_city_order_num;
    }

    public int getRank_list_area_order_num() {
        return rank_list_area_order_num;
    }

    public int getRank_list_station_order_num() {
        return rank_list_station_order_num;
    }

    public List<ScoreRankBean> getUg_other_rank_list_city() {
        return ug_other_rank_list_city;
    }

    public List<ScoreRankBean> getUg_other_rank_list_area() {
        return ug_other_rank_list_area;
    }

    public List<ScoreRankBean> getUg_other_rank_list_station() {
        return ug_other_rank_list_station;
    }
}
