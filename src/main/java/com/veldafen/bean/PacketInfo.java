package com.veldafen.bean;

/**
 * The user's red packets: how many there are in all and how many are exchanged
 * (ApiClient.fetchPacketInfo).
 */
public class PacketInfo {
    int total;
    int exchange_total;

    public int getTotal() {
        return total;
    }

    public int getExchange_total() {
        return exchange_total;
    }
}
