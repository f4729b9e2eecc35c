/*
 * Rate-limits two user actions: chat comments, tracked in memory, and uploads named "dalbeVia",
 * tracked in SharedPreferences so they outlast the process. For comments, storeMessage keeps the
 * latest sends in recentMessages, and checkComment reads that list to refuse a repeat of the
 * newest text or a burst that fills the list too fast. A refusal goes through showCoolDown, which
 * reveals a banner, dims two icons and schedules a CoolDownTask to undo this later. For uploads,
 * storeDalbeViaUpload appends a timestamp to a JSON array, and isGrantUpload reads that array and
 * a cooling-start stamp to decide whether another upload is allowed.
 */
package app.comment.cooldown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.boost.UserAccount;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton object to manage cool down behaviour
 */
public class CoolDownManager {

    /**
     * Field initializers run before this body, so the config values read from CommonHelper.session
     * here replace the defaults declared on the fields below.
     */
    @SuppressLint("CommitPrefEdits")
    public CoolDownManager() {
        timber.log.Timber.d("coolDownLimitContent = " + CommonHelper.session.getCoolDownConfig().getCoolDownLimitContent(), new Object[0]);
        timber.log.Timber.d("intervalCoolDownTime = " + CommonHelper.session.getCoolDownConfig().getIntervalCoolDownTime(), new Object[0]);
        timber.log.Timber.d("intervalContextTime = " + CommonHelper.session.getCoolDownConfig().getIntervalContextTime(), new Object[0]);
        timber.log.Timber.d("coolingTime = " + CommonHelper.session.getCoolDownConfig().getCoolingTime(), new Object[0]);
        maxMessages = CommonHelper.session.getCoolDownConfig().getCoolDownLimitContent();
        coolDownInterval = CommonHelper.session.getCoolDownConfig().getIntervalCoolDownTime().intValue();
        contextInterval = CommonHelper.session.getCoolDownConfig().getIntervalContextTime().intValue();
        coolingTime = CommonHelper.session.getCoolDownConfig().getCoolingTime().intValue();


        timber.log.Timber.d("dalbeViaLimitPost = " + CommonHelper.session.getDalbeViaConfig().getDalbeViaLimitPost(), new Object[0]);
        timber.log.Timber.d("dalbeViaIntervalTime = " + CommonHelper.session.getDalbeViaConfig().getDalbeViaIntervalTime(), new Object[0]);
        timber.log.Timber.d("dalbeViaCoolingTime = " + CommonHelper.session.getDalbeViaConfig().getDalbeViaCoolingTime(), new Object[0]);

        dalbeViaLimitPost = CommonHelper.session.getDalbeViaConfig().getDalbeViaLimitPost();
        dalbeViaIntervalTime = CommonHelper.session.getDalbeViaConfig().getDalbeViaIntervalTime().intValue();
        dalbeViaCoolingTime = CommonHelper.session.getDalbeViaConfig().getDalbeViaCoolingTime().intValue();

        // One editor is kept for the manager's lifetime, and every put made through it is followed
        // by commit, so each change is written at once.
        prefs = SysApplication.instance.getStorageManager().preferences;
        prefsEditor = prefs.edit();
    }

    public static CoolDownManager instance;

    /**
     * Creates the single instance lazily. It checks again inside the class lock so that two
     * threads that both saw null do not each construct one.
     */
    public static CoolDownManager getInstance() {
        if (instance == null) {
            synchronized (CoolDownManager.class) {
                if (instance == null)
                    instance = new CoolDownManager();
            }
        }
        return instance;
    }

    /**
     * Memory in SharedPreferences
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * The defaults here hold only until the constructor copies the session config over them.
     */
    public long coolDownInterval = 1000 * 60; // ms
    public long contextInterval = 1000 * 4; // ms
    public long coolingTime = 1000 * 30; //ms
    public int maxMessages = 5;
    /**
     * Stays null until the first storeMessage call. The oldest entry is at index 0 and the newest
     * at the end, and storeMessage caps the size at maxMessages. CoolDownTask also removes index 0
     * when a cool down ends.
     */
    public List<RecentMessage> recentMessages;
    /**
     * Assigned by showCoolDown. checkComment hides it on a permitted send, and CoolDownTask hides
     * it when the delay ends.
     */
    public LinearLayout coolDownLayout;

    public long dalbeViaIntervalTime = 1000 * 60 * 10; // ms = 10 min
    public long dalbeViaCoolingTime =   1000 * 60 * 2 * 60; //ms = 2 hour later
    public int dalbeViaLimitPost = 3;

    /**
     * Returns an empty array when the stored string is missing, empty or not valid JSON, so
     * callers always get an array they can read or append to.
     */
    private JSONArray getDalbeViaUploads(){
        JSONArray jsonArray = new JSONArray();
        String jsonTimeStamps = prefs.getString("DALBEVIA_UPLOAD", "");
        if (!TextUtils.isEmpty(jsonTimeStamps)) {
            try {
                jsonArray = new JSONArray(jsonTimeStamps);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * Returns false while a fan feed cooling period is active, or when the last dalbeViaLimitPost
     * uploads fall within dalbeViaIntervalTime.
     */
    public boolean isGrantUpload(){
        boolean isGrant = true;
        // This local shadows the field of the same name. It holds the timestamp of the upload that
        // started cooling, and 0 means no cooling is active.
        long coolingTime = prefs.getLong("IN_COOLING_TIME", 0);
        timber.log.Timber.d("isGrantUpload - coolingTime = " + coolingTime, new Object[0]);
        if(0 != coolingTime){
            // Example with the default of 7,200,000 ms: if cooling started at time T, any call at
            // T+7,200,000 or later clears both keys. That call then grants without looking at the
            // upload list.
            if (System.currentTimeMillis() - coolingTime >= this.dalbeViaCoolingTime) { //reset the list if pass the coolingTime, it will be over-written in the next action.
                prefsEditor.putLong("IN_COOLING_TIME", 0).commit();
                prefsEditor.putString("DALBEVIA_UPLOAD", "").commit();
            }else{
                timber.log.Timber.d("isGrantUpload - (getCurrentTimeMillis() - coolingTime) < getDalbeViaCoolingTime()", new Object[0]);
                isGrant =  false;
            }
        }else{
            // This is the only place the upload history is cleared, and only after a cooling
            // period ends, so the array otherwise keeps growing with each stored upload.
            JSONArray jsonArray = getDalbeViaUploads();
            int length = jsonArray.length();
            timber.log.Timber.d("isGrantUpload - length = " + length, new Object[0]);
            timber.log.Timber.d("isGrantUpload - getDalbeViaLimitPost() = " + dalbeViaLimitPost, new Object[0]);
            if(length > 0){
                try {
                    // Example with a limit of 3 and stored times [t0, t1, t2, t3]: the code
                    // compares t3 with t1 (index 4 - 3), which spans the three most recent
                    // uploads. If t3 - t1 <= 600,000 ms, the upload is refused and cooling starts
                    // from t3. Only stored times are compared, never the current time.
                    if(length >= dalbeViaLimitPost){//cooling time
                        long lastUpload = (Long) jsonArray.get(length-1);
                        long intervalUpload = (Long) jsonArray.get(length - dalbeViaLimitPost);
                        timber.log.Timber.d("isGrantUpload - lastUpload = " + lastUpload, new Object[0]);
                        timber.log.Timber.d("isGrantUpload - intervalUpload = " + intervalUpload, new Object[0]);
                        timber.log.Timber.d("isGrantUpload - getDalbeViaIntervalTime() = " + dalbeViaIntervalTime, new Object[0]);
                        if(lastUpload - intervalUpload <= dalbeViaIntervalTime) {//check interval time
                            isGrant =  false;
                            prefsEditor.putLong("IN_COOLING_TIME", lastUpload).commit();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        timber.log.Timber.d("isGrantUpload - isGrant = " + isGrant, new Object[0]);
        return isGrant;
    }

    /**
     * isGrantUpload treats the last entry as the latest upload, so calls are expected in time
     * order. This method only records the time and does not check the limit itself.
     */
    public void storeDalbeViaUpload(long timeMillis){
        timber.log.Timber.d("storeDalbeViaUploads timeMillis = " + timeMillis, new Object[0]);

        JSONArray jsonArray = getDalbeViaUploads();
        timber.log.Timber.d("storeDalbeViaUploads before jsonArray.length() = " + jsonArray.length(), new Object[0]);
        jsonArray.put(timeMillis);

            timber.log.Timber.d("storeDalbeViaUploads after jsonArray.length() = " + jsonArray.length(), new Object[0]);
            prefsEditor.putString("DALBEVIA_UPLOAD", jsonArray.toString()).commit();

    }

    /**
     * Checks whether a comment may be sent now; shows the cool down box when it may not.
     */
    public boolean checkComment(String message, Activity activity, EditText editText, ImageView success_iv, ImageView fail_iv) {
        timber.log.Timber.d("message = " + message, new Object[0]);
        timber.log.Timber.d("isArtist = " + SysApplication.instance.isArtistAndLoggedIn(), new Object[0]);

        //  Check is artist without cooldown restriction
        if(SysApplication.instance.isArtistAndLoggedIn()){
            return true;
        }
        boolean isBlock = false;
        // Only the single newest recorded message is compared, and an empty or null message skips
        // this check. Example with contextInterval = 4000: the same text sent 3000 ms after it was
        // stored is blocked and shows type 1.
        if(recentMessages != null && !recentMessages.isEmpty()&& !TextUtils.isEmpty(message)){
            int position = recentMessages.size()-1;
            RecentMessage recentMessage = recentMessages.get(position);
            if(message.equals(recentMessage.text)){
                long current = System.currentTimeMillis();
                //Check is more than config context time
                isBlock = (current - recentMessage.timestamp) < contextInterval;
                timber.log.Timber.d("isMoreThanConfigContextTime = " + isBlock, new Object[0]);
            }
        }
        timber.log.Timber.d("isBlock = " + isBlock, new Object[0]);
        if (isBlock) {
            showCoolDown(activity, editText, 1, success_iv, fail_iv);
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams eventParams = new EventParams();
            eventParams.setAction("The_Same_Comment");
            eventParams.setProperty("User_Name", UserAccount.instance.getUserAccount());
            analytics.logEvent("Cool_Down", eventParams);
            return false;
        } else {

            // On a send that is not a repeat, a banner left from an earlier block is hidden before
            // the burst check runs.
            if (coolDownLayout != null && coolDownLayout.getVisibility() == View.VISIBLE)
                coolDownLayout.setVisibility(View.GONE);

            boolean isCoolDown = false;

            // The burst check only runs once the list is full. Example with maxMessages = 5 and
            // sends at 0, 10, 20, 30 and 50 s: the span of 50,000 ms is within 60,000, so the send
            // is refused. Like the upload check, it compares stored timestamps and not the current
            // time.
            if (recentMessages != null && recentMessages.size() == maxMessages) {
                RecentMessage recentMessageA = recentMessages.get(maxMessages - 1);
                RecentMessage recentMessageB = recentMessages.get(0);
                isCoolDown = (recentMessageA.timestamp - recentMessageB.timestamp) <= coolDownInterval;
            }

            timber.log.Timber.d("isCoolDown = " + isCoolDown, new Object[0]);
            if (isCoolDown) {
                // Show too much comment in a very short time
                showCoolDown(activity, editText, 0, success_iv, fail_iv);
                //Report analytic
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams eventParams = new EventParams();
                eventParams.setAction("Too_Many_Comments_At_Once");
                eventParams.setProperty("User_Name", UserAccount.instance.getUserAccount());
                analytics.logEvent("Cool_Down", eventParams);

            } else {
                // A permitted message is not recorded here, so recentMessages changes only through
                // storeMessage and CoolDownTask.
                return true;
            }
        }

        // Reached only on the burst branch, after the banner has been shown.
        return false;
    }

    // 0: cool down; 1: same content
    private void showCoolDown(Activity activity, EditText editText, int type, ImageView success_iv, ImageView fail_iv) {
        // Views are looked up from the root of the editor's window, so that layout must contain
        // the banner, the wording view and the clear icon.
        View root = editText.getRootView();

        coolDownLayout = (LinearLayout) root.findViewById(R.id.cool_down_linear_layout);
        coolDownLayout.setBackgroundResource(R.color.color_playlist_background);
        coolDownLayout.setVisibility(View.VISIBLE);

        TextView coolDownWording = (TextView) root.findViewById(R.id.cool_down_wording);
        coolDownWording.setTextColor(activity.getResources().getColor(R.color.color_local_video_content));
        // Type 0 shows coolingTime in whole seconds and type 1 shows contextInterval. For example,
        // 30,000 ms is shown as "30".
        switch (type) {
            case 0:
                coolDownWording.setText(String.format(activity.getString(R.string.cool_down_wording), String.valueOf(coolingTime / 1000)));
                break;
            case 1:
                coolDownWording.setText(String.format(activity.getString(R.string.same_content_wording), String.valueOf(contextInterval / 1000)));
                break;
            default:
                break;
        }

        // The close icon only hides the banner. The icons stay dimmed until the scheduled task
        // runs.
        View icon = root.findViewById(R.id.ico_clear);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolDownLayout.setVisibility(View.GONE);
            }
        });
        // For any type other than 0 or 1 the interval stays 0, so the task would run at once.
        long interval = 0;
        switch (type){
            case 0 : { interval = coolingTime; break;}
            case 1 : { interval = contextInterval; break;}
        }

        success_iv.setAlpha(0.5f);
        fail_iv.setAlpha(0.5f);
        // Every call makes a new Timer, which runs its own background thread, and schedules one
        // run of CoolDownTask after the interval.
        Timer timer = new Timer();
        timer.schedule(new CoolDownTask(this, activity,success_iv,fail_iv), interval);

    }

    /**
     * @param message chat text to log into recent messages
     */
    public void storeMessage(String message) {
        timber.log.Timber.d("storeMessage message = " + message, new Object[0]);
        if (recentMessages == null)
            recentMessages = new ArrayList<>();

        // Evicting the oldest entry first keeps the list at the latest maxMessages sends, which is
        // what the burst check in checkComment measures.
        if (recentMessages.size() == maxMessages)
            recentMessages.remove(0);

        RecentMessage recentMessage = new RecentMessage();
        recentMessage.text = message;
        recentMessage.timestamp = System.currentTimeMillis();
        recentMessages.add(recentMessage);
    }

    /**
     * One sent comment: its text and the wall-clock time in ms when it was stored.
     */
    public class RecentMessage {

        public String text;
        public long timestamp;


    }

}
