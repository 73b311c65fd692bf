package wintone.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the Wintone ID-card OCR SDK's recognition service. There is no OCR engine and no
 * licence, so every recognition reports failure (activation code
 * {@link AuthService#ERROR_NOT_ACTIVATED}, nothing read); the app then leaves the fields for the
 * user to type in.
 */
public class RecogService extends Service {

    private final a_2 binder = new a_2();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The service's binder: {@code a(request)} recognizes the picture the request names. */
    public class a_2 extends Binder {

        public k a(j request) {
            k result = new k();
            result.h = AuthService.ERROR_NOT_ACTIVATED;
            result.f = 0;
            result.e = 0;
            result.g = 0;
            result.b = new String[0];
            return result;
        }
    }
}
