/*
 * A debug screen built entirely in code: first a password row, then, once unlocked, a form whose
 * fields are joined into a deep link string. buildDeepLink assembles that string from the prefix,
 * UI, feed, comment and reply fields, and updateDeepLinkText shows it. The button handlers reuse
 * the same string to open the link directly or to post a notification that carries it to
 * SplashActivity. Other buttons open the redeem link, the tutorial for a typed or default post,
 * phone login, and the app's system settings page. Unlocking also sets CommonHelper.debugMode, and
 * nothing here clears it.
 */
package mobi.quarador.music.standard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.boost.ActionTabNames;
import app.official.config.OfficialImageHelper;
import app.listeners.DeepLinkTextWatcher;

import quarador.android.a883.R;

import androidx.core.app.NotificationCompat;

import app.analytics.InstallSource;
import app.analytics.CommonHelper;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

public class DeepLinkTesterActivity extends Activity {
    /**
     * Holds this activity, so the lambdas and helper methods can build views and intents with it.
     */
    public Context context;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public TextView deepLinkView;
    public EditText prefixEdit;
    public EditText uiEdit;
    public EditText feedIdEdit;
    public EditText commentIdEdit;
    public EditText replyIdEdit;
    public EditText passwordEdit;
    public CheckBox commentCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);

        scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);

        // The scroll view is the content view and holds one child at a time: first the login
        // column, later contentLayout.
        setContentView(scrollView);

        LinearLayout layoutLogin = new LinearLayout(context);
        layoutLogin.setOrientation(LinearLayout.VERTICAL);
        layoutLogin.setGravity(Gravity.CENTER);
        scrollView.addView(layoutLogin);

        // isDeepLink is false here, so typing a password attaches no deep-link watcher.
        passwordEdit = createEditText("", false);
        LinearLayout layoutPassword = createLabeledRow("Password : ", passwordEdit);
        layoutLogin.addView(layoutPassword);

        Button unlockButton = addButton(layoutLogin, "Unlock");
        unlockButton.setOnClickListener(view -> {
            String password = passwordEdit.getText().toString();
            String correctPassword = "8086";
            if (password.equals(correctPassword)) {
                // ScrollView accepts only one direct child, so the login column must be removed
                // before contentLayout is added; adding both would throw.
                scrollView.removeAllViews();
                scrollView.addView(contentLayout);
                CommonHelper.debugMode=true;
            } else {
                CommonHelper.makeCustomToast(context, "Incorrect password", Toast.LENGTH_SHORT).show();
            }
        });

        prefixEdit = createEditText(new StringBuilder("esc://")
            .append(SysApplication.shortPackName)
            .append("/")
            .toString(), true);
        LinearLayout layoutPrefix = createLabeledRow("Prefix : ", prefixEdit);
        contentLayout.addView(layoutPrefix);

        uiEdit = createEditText("feed", true);
        LinearLayout layoutUi = createLabeledRow("UI : ", uiEdit);
        contentLayout.addView(layoutUi);

        feedIdEdit = createEditText("", true);
        LinearLayout layoutFeedId = createLabeledRow("Feed Id : ", feedIdEdit);
        contentLayout.addView(layoutFeedId);

        // A checkbox has no text watcher, so this listener refreshes the preview itself; toggling
        // the box adds or drops the bare "comment/" segment.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> updateDeepLinkText();
        commentCheckBox = new CheckBox(context);
        commentCheckBox.setTextSize(16);
        commentCheckBox.setText("comment");
        commentCheckBox.setOnCheckedChangeListener(listener);
        contentLayout.addView(commentCheckBox);

        commentIdEdit = createEditText("", true);
        LinearLayout layoutCommentId = createLabeledRow("Comment Id : ", commentIdEdit);
        contentLayout.addView(layoutCommentId);

        replyIdEdit = createEditText("", true);
        LinearLayout layoutReplyId = createLabeledRow("Reply Id : ", replyIdEdit);
        contentLayout.addView(layoutReplyId);

        deepLinkView = new TextView(context);
        deepLinkView.setGravity(Gravity.CENTER);
        deepLinkView.setTextSize(16);
        deepLinkView.setText("");
        contentLayout.addView(deepLinkView);

        deepLinkView.setTextColor(Color.parseColor("#0084ff"));

        Button startDeepLinkBtn = addButton(contentLayout, "Start deep link");
        startDeepLinkBtn.setOnClickListener(view -> {
            String deepLink = buildDeepLink();
            // The string is parsed into the form openDeepLink takes and tagged with
            // InstallSource.deeplink.
            ActionTabNames.openDeepLink(context, ActionTabNames.parseDeepLink(deepLink), InstallSource.deeplink);
        });

        Button createNotificationBtn = addButton(contentLayout, "Create notification");
        createNotificationBtn.setOnClickListener(view -> {
            String deepLink = buildDeepLink();
            // The tap opens SplashActivity with action NOTIFICATION. The intent carries the built
            // link in DEEP_LINK_SCHEME and a fixed MESSAGE_ID.
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setAction("NOTIFICATION");
            intent.putExtra("MESSAGE_ID", "9999");
            intent.putExtra("DEEP_LINK_SCHEME", deepLink);
            // The request code is the current time in milliseconds truncated to int, so each press
            // normally gets its own PendingIntent instead of matching an earlier one with the same
            // intent.
            PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);

            ActionTabNames.createNotificationChannel(getApplicationContext());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                getApplicationContext(),
                getApplicationContext().getString(R.string.contentChannelNotify));
            notificationBuilder.setContentTitle("title");
            notificationBuilder.setContentText("sub title");
            notificationBuilder.setSmallIcon(R.drawable.push_icon);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            notificationBuilder.setContentIntent(pIntent);

            //large icon
            Bitmap resizedLogo = OfficialImageHelper.Companion.loadRoundedBitmap(this);
            Resources res = this.getResources();
            // The logo is scaled to half the system large-icon size without filtering. For
            // example, a height of 128 px gives 64 px, and odd sizes round down through integer
            // division.
            int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
            int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
            resizedLogo = Bitmap.createScaledBitmap(resizedLogo, width / 2, height / 2, false);
            notificationBuilder.setLargeIcon(resizedLogo);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText("sub title");
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.setAutoCancel(true);

            // Get an instance of the NotificationManager service
            Object systemService = getSystemService(Context.NOTIFICATION_SERVICE);
            // The instanceof check also covers a null service, in which case nothing is posted.
            // The fixed id 1000 makes each press replace the previous notification rather than add
            // another.
            if (systemService instanceof NotificationManager) {
                // Build the notification and issues it with notification manager.
                ((NotificationManager) systemService).notify(1000, notificationBuilder.build());
            }
        });

        Button startRedeemBtn = addButton(contentLayout, "Start redeem activity");
        startRedeemBtn.setOnClickListener(view -> {
            String deepLink = new StringBuilder("esc://")
                .append(SysApplication.shortPackName)
                .append("/redeem")
                .toString();
            ActionTabNames.openDeepLink(context, ActionTabNames.parseDeepLink(deepLink), InstallSource.deeplink);
        });

        Button startTutorialBtn = addButton(contentLayout, "Start tutorial");
        startTutorialBtn.setOnClickListener(view -> {
            SysApplication.instance.setTapHere(true);
            long defaultFeedId = 0;
            // The default post id is the first post in the manager's list, or 0 when the list is
            // empty. getValue() must not return null, or size() throws.
            if (SysApplication.instance.getDalbeViaManager().getPostList().getValue().size() > 0) {
                defaultFeedId = SysApplication.instance.getDalbeViaManager().getPostList().getValue().get(0).getPostId();
            }
            String feedId = feedIdEdit.getText().toString();
            // A typed feed id is used only when it is non-empty and passes isNumeric. For example,
            // "123" gives 123, while "" or "abc" fall back to the default.
            Long postId = (!feedId.isEmpty() && ActionTabNames.isNumeric(feedId)) ? Long.valueOf(feedId) : defaultFeedId;
            Intent intent = new Intent(context, TutorialActivity.class);
            intent.putExtra("postId", postId);
            startActivity(intent);
        });

        Button startPhoneLoginBtn = addButton(contentLayout, "Start phone login");
        startPhoneLoginBtn.setOnClickListener(view -> {
            Intent intent = new Intent(context, PhoneLoginActivity.class);
            startActivity(intent);
        });

        Button btnSettings = addButton(contentLayout, "Settings");
        btnSettings.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            String packageName = SysApplication.instance.getAppPackageName();
            // Uri.fromParts builds "package:" plus the name, the data form that
            // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick which app's details page to open.
            intent.setData(Uri.fromParts("package", packageName, null));
            startActivity(intent);
        });

        // This must run after every field and deepLinkView exist, because buildDeepLink reads all
        // of them; an earlier call would hit null fields.
        updateDeepLinkText();
        // Keeps the soft keyboard hidden when the window first takes focus, even though the
        // password field is shown.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Joins the non-empty fields, each followed by "/". With the default prefix, UI "feed", feed
     * "123", comment "45" and reply "7", the result is the prefix followed by
     * "feed/123/comment/45/reply/7/".
     */
    public final String buildDeepLink() {
        String deepLink = prefixEdit.getText().toString();
        String ui = uiEdit.getText().toString();
        String feedId = feedIdEdit.getText().toString();
        String commentId = commentIdEdit.getText().toString();
        String replyId = replyIdEdit.getText().toString();
        if (!ui.isEmpty()) {
            deepLink = deepLink + ui + "/";
        }
        if (!feedId.isEmpty()) {
            deepLink = deepLink + feedId + "/";
        }
        // The bare "comment/" segment appears only when the box is checked and no comment id is
        // typed. A typed id adds "comment/<id>/" whether or not the box is checked.
        if (commentCheckBox.isChecked() && commentId.isEmpty()) {
            deepLink = deepLink + "comment/";
        }
        if (!commentId.isEmpty()) {
            deepLink = deepLink + "comment/" + commentId + "/";
        }
        if (!replyId.isEmpty()) {
            deepLink = deepLink + "reply/" + replyId + "/";
        }

        timber.log.Timber.d("deeplink = " + deepLink, new Object[0]);
        return deepLink;
    }

    /**
     * Each button is appended to the end of the layout, so buttons appear in the order they are
     * created.
     */
    public final Button addButton(LinearLayout layout, String buttonText) {
        Button button = new Button(context);
        button.setGravity(Gravity.CENTER);
        button.setText(buttonText);
        button.setTextSize(16);
        layout.addView(button);
        return button;
    }

    /**
     * Places the label and the edit text side by side in a new horizontal row. The caller must add
     * the returned row to a parent.
     */
    public final LinearLayout createLabeledRow(String label, EditText editText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(16);
        labelView.setText(label);

        layout.addView(labelView);
        layout.addView(editText);

        return layout;
    }

    /**
     * The text is set before the watcher is attached, so the initial value does not trigger it.
     * Fields created with isDeepLink false get no watcher.
     */
    public final EditText createEditText(String initialText, boolean isDeepLink) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setTextSize(16);
        editText.setText(initialText);

        if (isDeepLink) {
            editText.addTextChangedListener(new DeepLinkTextWatcher(this));
        }

        return editText;
    }

    /**
     * Rebuilds the whole link from the current field values on every call, so the preview always
     * matches what the start and notification buttons would use.
     */
    public final void updateDeepLinkText() {
        deepLinkView.setText(new StringBuilder("deeplink : ").append(buildDeepLink()).toString());
    }

}
