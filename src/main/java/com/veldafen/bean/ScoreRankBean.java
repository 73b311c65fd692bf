package com.veldafen.bean;

/**
 * One place of a score ranking: place, name, telephone and total points.
 */
public class ScoreRankBean {
    int order_num;
    String real_name;
    String telephone;
    int total_integral;

    public int getOrder_num() {
        return order_num;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getTotal_integral() {
        return total_integral;
    }
}
