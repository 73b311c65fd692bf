package com.veldafen.bean;

import java.util.List;

/**
 * The online auxiliary police of an organisation (ApiClient.getPersonnelList): data holds the
 * users and the server's count of them.
 */
public class OnlineFJWrapper {
    Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        int count;
        List<OnlineFJBean> results;

        public int getCount() {
            return count;
        }

        public List<OnlineFJBean> getResults() {
            return results;
        }
    }
}
