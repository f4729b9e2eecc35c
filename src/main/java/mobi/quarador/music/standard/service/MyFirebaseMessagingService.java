/*
 * Receives push messages, logs a receipt event for every one, and goes further only when the
 * sender id equals the project number string resource. It then sets the launcher badge to 1 and,
 * if the app-wide notification switch is on, posts one notification. Two payload formats are read.
 * A "meta" JSON object gives a title, text and deep link for an intent to the splash screen. When
 * "meta" is absent, a "noti_msg" JSON object gives a title, subtitle and function for an intent to
 * the main activity. Both paths parse inside try blocks, so a payload that fails to parse still
 * posts a notification, with empty text. Both use notification id 1000 and log a received event
 * after posting, and both take their large icon from getLargeIcon.
 */
package mobi.quarador.music.standard.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.analytics.EventParams;
import app.boost.ActionTabNames;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;


import timber.log.Timber;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String from = remoteMessage.getFrom();
        String getTo = remoteMessage.getTo();

        Timber.d("From: " + from + ", extras: " + data
                + ", getTo: " + getTo);

        EventParams eventParams = new EventParams();
        eventParams.setProperty("senderId", from);
        eventParams.setProperty("getTo", getTo);
        // Logged before the sender check, so messages from any sender are counted here.
        SysApplication.instance.getAnalyticsClient().logEvent("SystemNotificationRCV", eventParams, true);

        // Messages from any other sender stop after the event above, with no badge and no
        // notification.
        if (getString(R.string.Google_Project_Number).equals(from)) {  // msg from fcm
            // The badge is set to a fixed 1, not a running count, so several pushes in a row still
            // show 1.
            ShortcutBadger.applyCount(getApplicationContext(), 1);

            Timber.d("switchAllNotification = " + SysApplication.switchAllNotification);

            // When the global switch is off nothing is posted, although the badge above has
            // already been set.
            if (SysApplication.switchAllNotification) {
                String id = data.get("id");
                // fcm push - meta
                String meta = data.get("meta");
                // Stays empty unless the meta JSON has a deeplink key; an empty value means no
                // DEEP_LINK_SCHEME extra and no deeplink property below.
                String deepLink = "";
                // A present but empty meta value ends handling without posting, because the
                // noti_msg branch runs only when meta is missing altogether.
                if (meta != null) {
                    if (!TextUtils.isEmpty(meta)) {
                        // Gets only the fields actually found, so the NotificationRCV event may
                        // carry none of them.
                        EventParams paramBundleNotif = new EventParams();

                        String contexText = "";
                        String title = "";
                        String subtitleOrImage;
                        try {
                            JSONParser parser = new JSONParser();
                            Object obj = parser.parse(meta);
                            // A JSON array or plain value parses without error but fails this
                            // check, leaving title, text and link empty.
                            if (obj instanceof JSONObject) {
                                JSONObject mapRespon = (JSONObject) obj;
                                if (mapRespon.containsKey("title")) {
                                    // String.valueOf turns a JSON null into the text "null", which
                                    // is then formatted like any other title.
                                    title = ActionTabNames.formatText(String.valueOf(mapRespon.get("title")));
                                }
                                if (mapRespon.containsKey("context")) {
                                    subtitleOrImage = String.valueOf(mapRespon.get("context"));
                                    contexText = ActionTabNames.formatText(subtitleOrImage);
                                }

                                if (mapRespon.containsKey("deeplink")) {
                                    deepLink = String.valueOf(mapRespon.get("deeplink"));
                                }
                            }
                        } catch (ParseException pe) {
                            Timber.d(pe, "ParseException ==");
                        } catch (Exception e) {
                            Timber.d(e, "Exception ==");
                        }
                        // The extras added next let the splash screen tell which message, link and
                        // text the tap came from.
                        Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                        notificationIntent.setAction("NOTIFICATION");
                        if (!TextUtils.isEmpty(id)) {
                            notificationIntent.putExtra("MESSAGE_ID", id);
                            paramBundleNotif.setProperty("messageid", id);
                        }
                        if (!TextUtils.isEmpty(deepLink)) {
                            notificationIntent.putExtra("DEEP_LINK_SCHEME", deepLink);
                            paramBundleNotif.setProperty("deeplink", deepLink);
                        }
                        if (!TextUtils.isEmpty(contexText)) {
                            notificationIntent.putExtra("CONTEXT", contexText);
                            paramBundleNotif.setContext(contexText);
                        }
                        // The request code is the current time cut to an int, so consecutive posts
                        // get separate PendingIntents and one push's extras are not reused for
                        // another.
                        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, 0);
                        // The channel is created before the builder names it by the
                        // contentChannelNotify id, so the id refers to an existing channel.
                        ActionTabNames.createNotificationChannel(getApplicationContext());
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.contentChannelNotify));
                        mBuilder.setContentTitle(title);
                        mBuilder.setContentText(contexText);
                        mBuilder.setSmallIcon(R.drawable.push_icon);
                        // -1 is DEFAULT_ALL, turning on default sound, vibration and lights
                        // together.
                        mBuilder.setDefaults(-1);
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setLargeIcon(getLargeIcon());
                        // BigTextStyle shows the whole text when the notification is expanded, not
                        // only the single collapsed line.
                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.bigText(contexText);
                        mBuilder.setStyle(style);
                        mBuilder.setAutoCancel(true);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Both paths use this fixed id, so each new notification from this service
                        // replaces the one it posted before.
                        mNotificationManager.notify(1000, mBuilder.build());

                        SysApplication.instance.getAnalyticsClient().logEvent("NotificationRCV", paramBundleNotif, true);
                    }
                } else {
                    String notificationMsg = data.get("noti_msg");
                    // A null or empty noti_msg skips all work, including the analytics event.
                    if (notificationMsg != null && !TextUtils.isEmpty(notificationMsg)) {
                        String title = "", subtitleOrImage = "", function = "";
                        try {
                            JSONParser oGson = new JSONParser();
                            HashMap<String, String> mapGson = new HashMap<>();
                            // If the parsed value is not a JSON object the cast fails, and the
                            // generic catch leaves all three fields empty.
                            mapGson.putAll((Map) oGson.parse(notificationMsg));
                            Iterator iter = mapGson.keySet().iterator();
                            while (iter.hasNext()) {
                                String key = (String) iter.next();
                                // Keys match regardless of case, so "Title" also counts; if two
                                // spellings of one key occur, whichever the iteration reaches last
                                // wins.
                                if ("function".equalsIgnoreCase(key)) {
                                    function = mapGson.get(key);
                                } else if ("title".equalsIgnoreCase(key)) {
                                    title = mapGson.get(key);
                                    title = ActionTabNames.formatText(title);
                                } else if ("subtitle".equalsIgnoreCase(key)) {
                                    subtitleOrImage = mapGson.get(key);
                                    subtitleOrImage = ActionTabNames.formatText(subtitleOrImage);
                                }
                            }
                        } catch (ParseException pe) {
                            Timber.d(pe, "doGCMFromNotiMsg ParseException ==");
                        } catch (Exception e) {
                            Timber.d(e, "doGCMFromNotiMsg Exception ==");
                        }
                        ActionTabNames.createNotificationChannel(getApplicationContext());
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.contentChannelNotify));
                        mBuilder.setContentTitle(title);
                        mBuilder.setContentText(subtitleOrImage);


                        mBuilder.setSmallIcon(R.drawable.push_icon);
                        mBuilder.setDefaults(-1);
                        // Priority 1 is PRIORITY_HIGH, which ranks this notification above default
                        // ones on platforms that use per-notification priority.
                        mBuilder.setPriority(1);

                        mBuilder.setLargeIcon(getLargeIcon());

                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                        style.bigText(subtitleOrImage);
                        mBuilder.setStyle(style);
                        mBuilder.setAutoCancel(true);

                        // A pending Intent for when the user clicks on the notification
                        Intent resultActivity = new Intent(this, MainActivity.class);
                        // Only "playlist" and "notzz" are passed on as gcmFunction. Any other
                        // value, including the empty string left when the key is missing, asks the
                        // main activity to open its menu instead.
                        switch (function) {
                            case "playlist":
                            case "notzz":
                                Timber.d("doGCMFromNotiMsg function:" + function);
                                resultActivity.putExtra("gcmFunction", function);
                                break;
                            default:
                                Timber.d("doGCMFromNotiMsg function default...");
                                resultActivity.putExtra("mainToMenu", true);
                                break;
                        }

                        resultActivity.setAction("mobi.quarador.music.standard.GCMFORNOTIFICATION");
                        try {
                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every noti_msg push and overwrites its extras with the latest
                            // function choice.
                            int requestID = 0;
                            PendingIntent resultIntent = PendingIntent.getActivity(this, requestID, resultActivity, PendingIntent.FLAG_UPDATE_CURRENT);
                            mBuilder.setContentIntent(resultIntent);
                            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            mNotifyMgr.notify(1000, mBuilder.build());
                        } catch (SecurityException e) {
                            Timber.d(e, "SecurityException - e: ");
                        } catch (Exception e) {
                            Timber.d(e, "Exception- e: ");
                        }
                        // Unlike the meta path, this event carries no parameters.
                        SysApplication.instance.getAnalyticsClient().logEvent("NotificationRCV", null, true);
                    }
                }
            }
        }
    }


    /**
     * Scales the rounded bitmap from OfficialImageHelper to half the platform's large-icon height
     * and width; for example a 128 by 128 pixel slot gives a 64 by 64 bitmap. getDimension returns
     * pixels for the current density, the int casts drop any fraction before halving, and the
     * false flag scales without filtering.
     */
    public final Bitmap getLargeIcon() {
        Bitmap icon = OfficialImageHelper.Companion.loadRoundedBitmap(this);
        Resources resources = getResources();
        int imgHeight = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
        int imgWidth = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
        imgWidth /= 2;
        imgHeight /= 2;
        Bitmap largeIcon = Bitmap.createScaledBitmap(icon, imgWidth, imgHeight, false);
        return largeIcon;
    }
}
