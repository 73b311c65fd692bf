/*
 * Background thread that wakes every five seconds and closes expired connections and those idle
 * over 30 seconds, until shut down or interrupted.
 */
package com.veldafen.upload;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;

public class IdleConnectionMonitor extends Thread {
    private final ClientConnectionManager connectionManager;
    private volatile boolean stopped;

    public IdleConnectionMonitor(ClientConnectionManager connectionManager) {
	this.connectionManager = connectionManager;
    }

    @Override
    public void run() {
	try {
	    while (!stopped) {
		synchronized (this) {
		    wait(1000 * 5);
		    // 关闭过期的连接
		    connectionManager.closeExpiredConnections();
		    // 关闭30秒内不活动的连接
		    connectionManager.closeIdleConnections(30, TimeUnit.SECONDS);
		}

	    }
	} catch (InterruptedException ex) {
	    // terminate
	}
    }

    public void shutdown() {
	// volatile lets the loop see this from another thread; notifyAll cuts the wait short, though
	// the close calls still run once more.
	stopped = true;
	synchronized (this) {
	    notifyAll();
	}
    }
}
