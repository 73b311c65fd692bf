package com.wintone.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the Wintone plate OCR SDK's recognition service. There is no OCR engine and no
 * licence: initialising the engine fails with {@link #ERROR_NOT_ACTIVATED} (the licence check
 * stays in force), and a recognition asked for anyway reads nothing and reports the same code, so
 * the app falls back to typing the plate in.
 */
public class RecogService extends Service {

    /** The SDK's code for "not activated". */
    public static final int ERROR_NOT_ACTIVATED = -10012;

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

        private int nRet = ERROR_NOT_ACTIVATED;

        private PlateCfgParameter cfg;

        /** Initialises the engine: 0 on success, else an error code. */
        public int getInitPlateIDSDK() {
            nRet = ERROR_NOT_ACTIVATED;
            return nRet;
        }

        public void setRecogArgu(PlateCfgParameter cfg, int imageFormat, int bGetVersionInfo, int bVertFlip) {
            this.cfg = cfg;
        }

        /** Recognizes the picture; the error code of the last call is then in {@link #getnRet()}. */
        public String[] doRecogDetail(PlateRecognitionParameter parameter) {
            nRet = ERROR_NOT_ACTIVATED;
            return new String[0];
        }

        public int getnRet() {
            return nRet;
        }
    }
}
