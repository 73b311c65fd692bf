/*
 * Process-wide relay with one primary and one secondary listener slot. Senders call the notify and
 * message methods; each call forwards synchronously to whichever slot it targets and does nothing
 * for an empty slot. Status changes go to both listeners, while progress reaches only the primary.
 */
package com.veldafen.logic;

public class MessageDispatcher {

    private PrimaryListener primaryListener;
    private SecondaryListener secondaryListener;


    private static MessageDispatcher instance;

    /**
     * Returns the single shared dispatcher and creates it on the first call.
     */
    public static MessageDispatcher getInstance() {
        // Creation isn't guarded by a lock, so the first call should come from one thread.
        if (instance == null)
            instance = new MessageDispatcher();

        return instance;
    }

//   首要监听
    public void setPrimaryListener(PrimaryListener primaryListener) {
        this.primaryListener = primaryListener;
    }
//    次要监听
    public void setSecondaryListener(SecondaryListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }


//    次要消息结束
    public void notifySecondary() {
        if (secondaryListener != null) {
            secondaryListener.onCompleted();
        }
    }
// 次要消息
    public void onMessage(String message) {
        if (secondaryListener != null) {
            secondaryListener.onMessage(message);
        }
    }
//    首要消息
    public void sendPrimaryMessage(String message) {
        if (primaryListener != null) {
            primaryListener.onMessage(message);
        }
    }
//    首要结束
    public void notifyPrimary() {
        if (primaryListener != null) {
            primaryListener.onCompleted();
        }
    }
//   状态变化
    public void onStatusChanged(boolean succ) {
        // The primary listener is told first, then the secondary, both with the same flag.
        if (primaryListener != null) {
            primaryListener.onStatusChanged(succ);
        }
        if (secondaryListener != null) {
            secondaryListener.onStatusChanged(succ);
        }
    }
// 执行进度 - 首要监听独有
    public void onProgress(int percentage) {
        // The percentage is passed on unchecked; no range is enforced here.
        if (primaryListener != null) {
            primaryListener.onProgress(percentage);
        }
    }

//    首要监听
    public interface PrimaryListener {
        void onCompleted();
        void onProgress(int percentage);
        void onMessage(String message);
        void onStatusChanged(boolean succ);
    }
//   次要监听
    public interface SecondaryListener {
        void onStatusChanged(boolean succ);
        void onCompleted();
        void onMessage(String message);
    }

}
