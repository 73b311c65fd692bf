/*
 * Maps integer status codes to fixed display labels, with getProcessText using status type 1.
 */
package com.veldafen.util;

public class StatusTextHelper {
    public static String getProcessText(int status) {
        return getStatusText(1, status);
    }

    public static String getStatusText(int statusType, int status) {
        String processText = null;
        if (statusType == 1) {
            switch (status) {
                // Codes 1 and 5 share a label, and unlisted codes such as 4 give UNKNOW(value=4).
                case 0:
                    processText = "待处置";
                    break;
                case 1:
                case 5:
                    processText = "处置中";
                    break;
                case 2:
                    processText = "已处置";
                    break;
                case 3:
                    processText = "不处置";
                    break;
                case 6:
                    processText = "已反馈";
                    break;
                default:
                    processText = "UNKNOW(value=" + status + ")";
                    break;
            }
        } else if (statusType == 2) {
            // Status 1 gets the same label as type-1 code 0, and any other value gets that of code
            // 2; status types other than 1 and 2 return null.
            processText = status == 1 ? "待处置" : "已处置";
        }
        return processText;
    }
}
