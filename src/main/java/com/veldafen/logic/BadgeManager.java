/*
 * Sets an unread-count badge on the launcher icon by sending manufacturer-specific broadcasts or
 * calls chosen from Build.MANUFACTURER, and can render a count into a Bitmap from an inflated
 * layout. notifyBadge, updateBadge and clearBadge share the same manufacturer branching and differ
 * only in the private sender each branch calls. One instance is kept in a static field and holds
 * the Context passed to the first getInstance call. The inflated badge view is cached in badgeView
 * and reused for every render.
 */
package com.veldafen.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldafen.guardcloud.resources.R;
import com.veldafen.guardcloud.resources.Welcome;
import com.veldafen.logic.com.qs.samsungbadger.Badge;
import com.veldafen.util.StringUtils;

import java.lang.reflect.Field;

public class BadgeManager {

    public static final String TAG = BadgeManager.class.getSimpleName();
    /**
     * Used only by notifyXiaomi's broadcast fallback, where it forms the component string
     * "package/class".
     */
    private static final String launcherClassName = Welcome.class.getName();
    /**
     * A fixed id makes each new post replace the previous notification instead of stacking a
     * second one.
     */
    private static final int NOTIFICATION_ID = 101010;
    static BadgeManager instance;
    Context context;
    View badgeView;

    private BadgeManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored; later callers get the same object even when they
     * pass a different context.
     */
    public static BadgeManager getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeManager(context);
        }
        return instance;
    }

    /**
     * A count of 0 yields null, so callers must handle a missing bitmap; any other value,
     * negatives included, is rendered.
     */
    public Bitmap createBadgeBitmap(int count) {
        return count == 0 ? null : renderBadge(count);
    }

    /**
     * The layout is inflated once and only its text changes afterwards; for example, a count of 12
     * sets the number view to "12".
     */
    private Bitmap renderBadge(int count) {
        if (badgeView == null) {
            badgeView = LayoutInflater.from(context).inflate(R.layout.badge_icon, null);
        }
        ((TextView) badgeView.findViewById(R.id.number)).setText(count + "");
        return viewToBitmap(badgeView);
    }

    /**
     * 将view实例转换为bitmap实例
     */
    private Bitmap viewToBitmap(View view) {
        // The drawing cache must be enabled before measure, layout and buildDrawingCache so that
        // getDrawingCache returns the rendered view.
        view.setDrawingCacheEnabled(true);
        // The view was inflated with no parent, so UNSPECIFIED specs let it take its own preferred
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Without this layout pass the view keeps a width and height of zero, and the cache would
        // hold nothing to copy.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // The cache bitmap belongs to the view and is recycled just below, so a copy is returned
        // to keep the result usable after that.
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        view.setDrawingCacheEnabled(false);
        return bitmap2;
    }

    /**
     * notifyBadge does nothing for the manufacturer named in the first check. It calls
     * notifySamsung only on an exact case-insensitive match. It calls notifySony when the
     * lowercased name merely contains the substring, so a value with extra words still matches.
     * Any other manufacturer gets nothing.
     */
    public void notifyBadge(int unreadMessages) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                notifySamsung(unreadMessages);
            } else if(Build.MANUFACTURER.toLowerCase().contains("sony")) {
                notifySony(unreadMessages);
            }
        }
    }

    /**
     * Uses the same branching as notifyBadge but calls the variants that reuse a stored Badge or
     * clear the badge at zero.
     */
    public void updateBadge(int unreadMessages) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                notifySamsungCached(unreadMessages);
            } else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
                notifySonyOrClear(unreadMessages);
            }
        }
    }

    /**
     * Builds a notification, then uses reflection to attach an object whose messageCount field
     * holds the count. If any reflective step throws, it sends a broadcast carrying the component
     * name and the count instead.
     */
    private void notifyXiaomi(int unreadMessages) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        boolean isSendOk = true;
        Notification notification = null;
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle("您有" + unreadMessages + "未读消息");
            builder.setTicker("您有" + unreadMessages + "未读消息");
            builder.setAutoCancel(true);
            builder.setSmallIcon(R.drawable.icon);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            notification = builder.build();

            // Use reflectino to set the MIUI custom extra placed in the notification.
            Class myMiuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object myMiuiNotification = myMiuiNotificationClass.newInstance();
            Field field = myMiuiNotification.getClass().getDeclaredField("messageCount");
            field.setAccessible(true);
            field.set(myMiuiNotification, unreadMessages);

            field = notification.getClass().getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, myMiuiNotification);
            // This line is reached only when every reflective step succeeded.
            isSendOk = true;
            StringUtils.logDebug(TAG, "Xiaomi badge isSendOk=>" + (isSendOk ?  "1" : "0"));
        } catch (Exception e) {
            e.printStackTrace();
            isSendOk = false;
            // The fallback broadcast names the launcher component as packageName + "/" +
            // launcherClassName and carries the count as an int extra.
            Intent pushActivity = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            pushActivity.putExtra("android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/" + launcherClassName);
            pushActivity.putExtra("android.intent.extra.update_application_message_text",
                    unreadMessages);
            context.sendBroadcast(pushActivity);
        } finally {
            // After an exception isSendOk is false, so the notification is not posted even if it
            // was already built; only the broadcast goes out.
            if (notification != null && isSendOk)
                manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Sends one broadcast carrying the activity name, a show flag of true, the count as a String,
     * and the package name.
     */
    private void notifySony(int unreadMessages) {
        Intent intent = new Intent();
        intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        // The activity name is the package name plus ".Welcome". launcherClassName instead uses
        // the Welcome class's real name, so the two differ if that class lives outside the app
        // package.
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", context.getPackageName() + ".Welcome");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(unreadMessages));
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A positive count is sent through notifySony; zero or a negative count sends an intent that
     * carries only the show flag set to false.
     */
    private void notifySonyOrClear(int unreadMessages) {
        if (unreadMessages > 0) {
            notifySony(unreadMessages);
        } else {
            Intent intent = new Intent();
            intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Runs only when Badge.a accepts the application context. It fills a new Badge with the
     * package name, the Welcome class name and the count, then calls its d method.
     */
    private void notifySamsung(int unreadMessages) {
        Context context = this.context;
        if (Badge.a(context.getApplicationContext())) {
            Badge badg = new Badge();
            badg.c_3 = context.getPackageName();
            badg.d = Welcome.class.getName();

            badg.e = unreadMessages;

            badg.d(context);
        }
    }

    /**
     * Reuses the Badge returned by Badge.b rather than creating one. A null result means nothing
     * is sent, and the activity-level context is passed to e.
     */
    private void notifySamsungCached(int unreadMessages) {
        Context bridge = context.getApplicationContext();
        if (Badge.a(bridge)) {
            Badge badg = Badge.b(bridge);
            if (badg != null) {
                badg.e = unreadMessages;
                badg.e(context);
            }
        }
    }

    /**
     * Only the samsung branch does anything here, because the other branch has an empty body.
     */
    public void clearBadge() {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                Badge.g(context.getApplicationContext());
            } else if (Build.MANUFACTURER.toLowerCase().contains("Sony")) {

            }
        }
    }
}
