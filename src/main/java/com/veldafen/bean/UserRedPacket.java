/*
 * Getter-only holder for one red packet record: a long creation time, int exchange and status, and
 * money kept as a String.
 */
package com.veldafen.bean;

public class UserRedPacket {
    long createdTime;
    int exchange;
    String money;
    int status;

    public long getCreatedTime() {
        return createdTime;
    }

    public int getExchange() {
        return exchange;
    }

    public String getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }
}
