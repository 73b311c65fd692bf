package wintone.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the Wintone ID-card OCR SDK's activation service. The OCR engine and its licence
 * are not present, so activation always fails with {@link #ERROR_NOT_ACTIVATED}: the licence
 * check stays in force and is never passed.
 */
public class AuthService extends Service {

    /** Error code of a failed activation: no licence / no engine. */
    public static final int ERROR_NOT_ACTIVATED = -10012;

    private final a_2 binder = new a_2();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The service's binder: {@code a(request)} activates and returns 0 on success, else an error code. */
    public class a_2 extends Binder {

        public int a(wintone.idcard.android.a_2 request) {
            return ERROR_NOT_ACTIVATED;
        }
    }
}
