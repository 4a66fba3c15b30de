/*
 * Checks notices periodically from a started service that reschedules itself. When the notice
 * switch is off, onStartCommand stops at once and sets no new alarm, which ends the chain.
 * Otherwise a thread polls, arms the next alarm and then stops this start. poll compares what
 * BlogStore held before and after saving the new reply and broadcasts the update locally. notify
 * then posts at most one status-bar notice per poll, always under the same id, so a newer notice
 * replaces the older one. cancelAlarm removes the pending start.
 */
package com.wellaza.android.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.Preferences;
import com.wellaza.android.R;
import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.model.UnReadMessageInfo;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringUtils;

import java.util.List;

/**
 * Polls the unread notices into BlogStore, tells the screens by the local broadcast
 * UPDATE_NOTIFICATION, and puts new unread messages or letters in the status bar as the
 * set_notice_* preferences say. Each run arms an alarm that starts it again after the
 * set_notice_check_interval (minutes); it polls only while the notice switch is on.
 */
public class WellaZaService extends Service {
    private static final String TAG = "WellaZaService";
    /**
     * A single id for every notice, so a new one replaces the shown one and an empty poll can
     * clear it.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "notices";

    public static void cancelAlarm(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(getAlarmIntent(context));
    }

    private static PendingIntent getAlarmIntent(Context context) {
        // Request code 0 with the same plain intent matches the same PendingIntent every time, so
        // a new alarm replaces the pending one and cancelAlarm finds it.
        return PendingIntent.getService(context, 0, new Intent(context, WellaZaService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Preferences preferences = Preferences.fromContext(this);
        if (!preferences.getNoticeSwitchEnabled()) {
            // Only this start is stopped; with no alarm set, nothing starts the service again from
            // here.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is logged but still falls through to the rescheduling below, so
                    // one bad poll does not end the polling.
                    poll(preferences);
                } catch (Exception e) {
                    Log.logErrorWithThrowable(TAG, "Poll failed", e);
                }
                // Minutes become milliseconds; the 60L keeps the product in long. The alarm wakes
                // the device and counts elapsed time since boot, so clock changes do not move it.
                long interval = NumberUtils.parseInt(preferences.getNoticeUpdateInterval()) * 60L * 1000L;
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + interval, getAlarmIntent(WellaZaService.this));
                // Stopping by startId leaves the service running if a newer start arrived in the
                // meantime.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void poll(Preferences preferences) throws Exception {
        // When not logged in, no request is made, but the caller still sets the next alarm.
        if (!AuthHelper.isLoggedIn()) {
            return;
        }
        HttpResponse response = ApiResponseHelper.get(ApiUrlHelper.buildUrl("notice/unread", false, true),
                new RequestParams());
        if (!ApiResponseHelper.isSuccessful(response)) {
            return;
        }
        BlogStore blogStore = BlogStore.getInstance(this);
        // Taken before saving, so isNew can compare the old counts with the new ones.
        List<UnReadInfo> before = blogStore.getNotices();
        // A reply that BlogStore does not accept ends the poll without a broadcast and without
        // touching the status bar.
        if (!blogStore.saveNotices(EntityUtils.toString(response.getEntity()))) {
            return;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.wellaza.intent.action.UPDATE_NOTIFICATION"));
        List<UnReadInfo> notices = blogStore.getNotices();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // No unread notices left, so the shown notice is removed.
        if (notices.isEmpty()) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        for (UnReadInfo info : notices) {
            // Type 2 follows the notes switch and type 4 the direct-message switch; other types
            // never notify.
            boolean wanted = info.getType() == 2 ? preferences.getNotesNoticeEnabled()
                    : info.getType() == 4 && preferences.getDmNoticeEnabled();
            if (wanted && isNew(before, info)) {
                notify(notificationManager, preferences, info);
                // Only the first wanted new notice is shown per poll.
                break;
            }
        }
    }

    /**
     * New when no earlier notice of the same type and blog had as many unread.
     */
    private static boolean isNew(List<UnReadInfo> before, UnReadInfo info) {
        // For example, one blog's type-2 count rising from 3 to 5 is new, while 5 to 5 or 5 to 2
        // is not; a type and blog with no earlier entry is always new.
        for (UnReadInfo old : before) {
            if (old.getType() == info.getType() && StringUtils.isEqual(old.getBlogUrl(), info.getBlogUrl())
                    && old.getUnreadCount() >= info.getUnreadCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same texts as the home feed's notice bar; a tap opens the main screen.
     */
    private void notify(NotificationManager notificationManager, Preferences preferences, UnReadInfo info) {
        // Type 4 puts the other party's name from its session into a fixed text; every other type
        // uses the shared formatter.
        String text = info.getType() == 4
                ? String.format("%s 给你发了新私信", info.getSessions().getOppsiteName())
                : UnReadMessageInfo.formatNotice(info);
        Intent intent = new Intent(this, MainFragmentActivity.class);
        // Needed because the activity is started from a service, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it as it is, so doing this for every
            // notice is fine.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // 0 means neither sound nor vibration; each enabled switch adds its flag.
        int defaults = 0;
        if (preferences.getRingNotice()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (preferences.getVibrateNotice()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
