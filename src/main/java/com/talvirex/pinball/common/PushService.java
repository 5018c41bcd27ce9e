/*
 * Schedules and cancels two daily repeating alarms that broadcast notification actions, all from a
 * started service. Callers use actionStart or actionStop, which send this service an intent with a
 * START or STOP action, and onStart routes each action to start or stop. start registers one alarm
 * for the next 12:00 and one for the next 18:00 local time, each repeating every 24 hours on the
 * elapsed-realtime clock. stop rebuilds the same two PendingIntents so AlarmManager can match and
 * cancel them.
 */
package com.talvirex.pinball.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helper class used to start/stop the push service (using intents)
 * 
 */
public class PushService extends Service {

    public static final String TAG = "android";

    // 每天中午12点和晚上6点各触发一次通知广播，之后每隔24小时重复

    public static final String PREF_STARTED = "isStarted";
    public static String MQTT_CLIENT_ID = "com.talvirex.pinball";

    /**
     * Action strings are built from MQTT_CLIENT_ID once, at class initialization, so later
     * assignments to that public field do not change them.
     */
    private static final String ACTION_START = MQTT_CLIENT_ID + ".START";

    private static final String ACTION_STOP = MQTT_CLIENT_ID + ".STOP";

    private static final String ACTION_NOTIFICATION1 = MQTT_CLIENT_ID
            + ".NOTIFICATION1";

    private static final String ACTION_NOTIFICATION2 = MQTT_CLIENT_ID
            + ".NOTIFICATION2";

    public static String NOTIF_TITLE = "魂弹来了";

    public static String NOTIF_TEXT = "主公！青梅酒已经煮熟了，快去一饮而尽吧。喝完即可补满体力继续驰骋沙场，纵横《魂弹来了》！";

    /**
     * Held only in this instance's memory, so a new service instance starts out false.
     */
    private boolean mStarted;

    /**
     * Start the push service with the given notification text
     * 
     * @param ctx
     * @param szText
     */
    public static void actionStart(Context ctx, String szText) {
        // NOTIF_TEXT is static, so each call replaces the text process-wide before the START
        // intent is delivered.
        NOTIF_TEXT = szText;
        Intent i = new Intent(ctx, PushService.class);
        i.setAction(ACTION_START);
        ctx.startService(i);
    }

    /**
     * Stop the push service if it is started
     * 
     * @param ctx
     */
    public static void actionStop(Context ctx) {
        Intent i = new Intent(ctx, PushService.class);
        i.setAction(ACTION_STOP);
        // Stopping also goes through startService, so the service may be created just to handle
        // STOP.
        ctx.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.log("Creating service");
    }

    @Override
    public void onDestroy() {
        LogHelper.log("Service destroyed (started=" + mStarted + ")");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        LogHelper.log("Service started with intent=" + intent);
        if (intent != null) {
            // Do an appropriate action based on the intent.
            if (intent.getAction().equals(ACTION_STOP)) {
                // Alarms are cancelled before stopSelf because AlarmManager keeps them
                // independently of the service, and stopping the service alone would leave them
                // firing.
                stop();
                stopSelf();
            } else if (intent.getAction().equals(ACTION_START)) {
                start();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Start
     */
    private synchronized void start() {
        LogHelper.log("Starting...");

        // A repeated START cancels the existing alarms before scheduling new ones, so the trigger
        // times are recomputed from the current clock.
        if (wasStarted()) {
            stop();
        }

        // 启动定时通知
        StartAlarm();
        setStarted(true);
    }

    /**
     * Stop/disconnect
     */
    private synchronized void stop() {
        LogHelper.log("stop service...");
        StopAlarm();
        setStarted(false);
    }

    /**
     * 启动定时器
     */
    private void StartAlarm() {
        LogHelper.log("StartAlarm...");
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_NOTIFICATION1);
        // 获取后台推送PendingIntent
        int requestCode = 0;
        // Both PendingIntents use request code 0 but differ by action, so AlarmManager treats them
        // as two separate alarms. FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
        // updates its extras.
        PendingIntent pendIntent1 = PendingIntent.getBroadcast(
                getApplicationContext(), requestCode, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent2 = new Intent();
        intent2.setAction(ACTION_NOTIFICATION2);
        // 获取后台推送PendingIntent
        requestCode = 0;
        PendingIntent pendIntent2 = PendingIntent.getBroadcast(
                getApplicationContext(), requestCode, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);
        StartFirstAlarm(alarmMgr, pendIntent1);
        StartSecondAlarm(alarmMgr, pendIntent2);
    }

    private void StopAlarm() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent();
        intent1.setAction(ACTION_NOTIFICATION1);
        // 获取后台推送PendingIntent
        int requestCode = 0;
        // The intent here must match StartAlarm's in action and request code, or cancel would not
        // find the registered alarm.
        PendingIntent pendIntent1 = PendingIntent.getBroadcast(
                getApplicationContext(), requestCode, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendIntent1);

        Intent intent2 = new Intent();
        intent2.setAction(ACTION_NOTIFICATION2);
        // 获取后台推送PendingIntent
        requestCode = 0;
        PendingIntent pendIntent2 = PendingIntent.getBroadcast(
                getApplicationContext(), requestCode, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(pendIntent2);
    }

    private void StartFirstAlarm(AlarmManager alarmMgr, PendingIntent pendIntent) {
        // The value is on the elapsed-realtime scale because ELAPSED_REALTIME_WAKEUP counts from
        // boot and wakes the device.
        long triggerAtTime = GetTriggerAtTime(12, 0, 0);
        long interval = GetIntervalTime();
        // 在下一个中午12点触发，之后按天重复
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtTime, interval, pendIntent);
    }

    private void StartSecondAlarm(AlarmManager alarmMgr, PendingIntent pendIntent) {
        long triggerAtTime = GetTriggerAtTime(18, 0, 0);
        long interval = GetIntervalTime();
        // 在下一个晚上6点触发，之后按天重复
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtTime, interval, pendIntent);
    }

    /**
     * Returns the elapsedRealtime moment of the next local hour:min:sec. Both times are shifted by
     * the same raw zone offset, so their difference equals target minus now. MILLISECOND keeps its
     * current value, so that difference is whole seconds. Example: at 10:30 with hour 12 the
     * offset is 5,400,000 ms. At 19:00 with hour 18 it is -3,600,000, so 86,400,000 is added,
     * giving elapsedRealtime plus 82,800,000, which is 23 hours.
     */
    private long GetTriggerAtTime(int hour, int min, int sec) {
        LogHelper.log("GetTriggerAtTime...");
        Calendar calendar = Calendar.getInstance();

        long curUnixTime = calendar.getTimeInMillis();
        long curUnixTimeGMT = curUnixTime - TimeZone.getDefault().getRawOffset();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);

        long unixTime = calendar.getTimeInMillis();
        long unixTimeGMT = unixTime - TimeZone.getDefault().getRawOffset();

        long timeGMTOffset = (unixTimeGMT - curUnixTimeGMT);

        long unixTimeOfEnablePush = 0;
        // An offset of exactly zero counts as today, so the alarm fires at once rather than a day
        // later.
        if (timeGMTOffset >= 0) {
            // 如果是正数，说明设定的hour, min, sec大于当前时间，直接返回正的时间offset
            unixTimeOfEnablePush = SystemClock.elapsedRealtime()
                    + (timeGMTOffset);
        } else {
            // 设定的时间今天已过，offset加24个小时
            unixTimeOfEnablePush = SystemClock.elapsedRealtime()
                    + (AlarmManager.INTERVAL_DAY + timeGMTOffset);
        }
        return unixTimeOfEnablePush;
    }

    /**
     * Both alarms repeat on this one-day interval, measured in elapsed time rather than by the
     * local clock.
     */
    private long GetIntervalTime() {
        // 间隔24小时进行报警
        return AlarmManager.INTERVAL_DAY;
    }

    private boolean wasStarted() {
        return mStarted;
    }

    private void setStarted(boolean started) {
        mStarted = started;
    }
}
