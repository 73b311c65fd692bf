/*
 * Checks whether a host answers ping by running the system ping command and reading its exit code.
 * The output is read only to be logged, and any I/O error or interruption counts as unreachable.
 */
package com.veldafen.logic;

import com.veldafen.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingTool {

    static PingTool instance;

    public static PingTool getInstance() {
        if(instance==null){
            instance = new PingTool();
        }
        return instance;
    }

    public static final String TAG = "PingTool";
    public boolean ping(String ip) {
        try {
            StringUtils.log(TAG, "start ping ----------");
            // The address is appended to the command text, which exec splits on whitespace; -c 1
            // sends a single echo request and -w sets ping's deadline.
            Process p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + ip, null, null);
            // The calling thread blocks until ping exits, so this shouldn't run on the UI thread.
            int value = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "" ;
            while ((line = in.readLine()) != null){
                buffer.append(line) ;
            }
            StringUtils.log(TAG, "ping result buffer === " + buffer);
            in.close();
            p.destroy();


            // Only exit code 0 counts as reachable; the logged output doesn't affect the result.
            if (value == 0) {
                StringUtils.log(TAG, "ping complete ----------");

                return true;
            } else {
                StringUtils.log(TAG, "Fail: IP addr not reachable");

                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception, which is reported as unreachable.
        return false;
    }


}
