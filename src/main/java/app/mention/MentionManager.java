/*
 * Tracks user mentions typed into an EditText and converts text to and from a JSON array of
 * segments. bindTagging installs a watcher that keeps stored mention offsets in step with edits
 * and schedules a debounced QueryRunnable, whose TaggingSearchTask is held in fetchTask until
 * cancelQuery. composeComment walks a comment with composeSegment, matching '@' words to stored
 * mentions by offset and filling composedArray and tagCount. buildMessage and buildMacroMessage
 * turn the JSON back into styled text whose mention spans call insertMention.
 */
package app.mention;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.boost.ActionTabNames;

import quarador.android.a883.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static util.log.AppLogger.Logger;

public class MentionManager {
    public String mentionPattern = "(@[^@#\\s]+)";

    /**
     * Set once by getInstance; every caller then shares the mention list, counters and query state
     * below.
     */
    public static MentionManager instance;

    /**
     * Mentions known for the current editor text, null until insertMention creates it; sorted by
     * begin before shiftIndices and composeSegment walk it.
     */
    public List<MentionBean> mentions;

    /**
     * Index of the last '@' for which the watcher prepared a query, -1 at first; a change of this
     * index switches searching off.
     */
    public int lastAtIndex = -1;

    /**
     * When true the watcher still fills the QueryRunnable but does not post it; static, so shared
     * by every bound editor.
     */
    public static boolean stopQuery;

    /**
     * Count of mention items (t = 2) written by the last composeComment, which resets it to zero.
     */
    public int tagCount;

    /**
     * Output of composeComment, replaced at each call and appended to by composeSegment through
     * appendJsonItem.
     */
    public JSONArray composedArray;

    /**
     * Search task started by QueryRunnable.run; cancelQuery cancels it and drops the reference.
     */
    public AsyncTask<String, Void, List<F2FBean>> fetchTask;

    /**
     * Locks only when the first check finds no instance, then returns the same object on later
     * calls.
     */
    public static MentionManager getInstance() {
        if (instance == null) {
            synchronized (MentionManager.class) {
                if (instance == null) {
                    instance = new MentionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Moves every mention starting at or after startIndex by endIndex minus startIndex, the cursor
     * shift of one edit. Example: cursor 2 before typing three characters and 5 after gives a
     * shift of 3, so a mention at 5 to 9 becomes 8 to 12; a backspace gives a negative shift.
     */
    public final void shiftIndices(int startIndex, int endIndex) {
        Logger.debug("checkMentions - startIndex = " + startIndex);
        Logger.debug("checkMentions - endIndex = " + endIndex);
        if (this.mentions != null) {
            if (!this.mentions.isEmpty()) {
                Collections.sort(this.mentions);
                for (MentionBean mention : this.mentions) {
                    // Equal counts as after, so typing directly before a mention pushes it right.
                    if (startIndex <= mention.begin) {
                        mention.begin += endIndex - startIndex;
                        mention.end += endIndex - startIndex;
                    }
                }
            }
        }
    }

    public void clearMentions() {
        if (this.mentions != null) {
            this.mentions.clear();
        }
    }

    /**
     * Returns the count from the last composeComment, zero before any, logged at error level.
     */
    public int getNumTags() {
        Logger.error("getNumTags: " + tagCount);
        return tagCount;
    }

    /**
     * Builds a plain-text item {"t":0,"w":text}; returns null for null or empty text and when the
     * JSON call throws.
     */
    public JSONObject createTextJson(String text) {
        JSONObject object = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                object = new JSONObject().putOpt("t", 0).putOpt("w", text);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return object;
    }

    /**
     * Appends {"t":tag,"w":word}, plus user_id unless userId is -1; buildMessage renders 1 as a
     * line break, 2 as a mention and other values as text. On JSONException the item is logged and
     * not added.
     */
    public final void appendJsonItem(JSONArray composedArray, int tag, String word, long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("t", tag);
            obj.put("w", word);
            if (userId != -1) {
                obj.put("user_id", userId);
            }
            composedArray.put(obj);
        } catch (JSONException e) {
            Logger.error("assembleJson JSONException = " + e);
        }
    }

    /**
     * Handle MutliText binding After calling this method, The MutliText will be
     * multi-mode paragraph, Which contains span texts and edit areas.
     *
     * @param activity Activity
     * @param editText Mutli-mode EditText.
     */
    public void bindTagging(Activity activity, EditText editText) {
        // Binds with no counter view, a text limit of 0 that only that absent counter would show,
        // and at most 7 tags.
        bindTagging(activity, editText, null, 0, 7);
    }

    /**
     * Handle MutliText binding, & TextCount binding After calling this method,
     * The MutliText will be multi-mode paragraph, Which contains span texts
     * and edit areas. While editing, The TextCount will update its text
     * immediately.
     *
     * @param activity   Activity
     * @param editText   Mutli-mode EditText.
     * @param txtViewCnt TextView, which shows the text length and [maxTextCount].
     * @param maxTextCount maximum text counts.
     * @param maxTagCount  maximum tag counts.
     */
    public void bindTagging(Activity activity, final EditText editText, final TextView txtViewCnt,
                            final int maxTextCount, final int maxTagCount) {
        // The no-argument Handler attaches to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread.
        Handler handler = new Handler();
        // One runnable serves every edit: each change overwrites its fields and removes any
        // pending post, so only the latest edit's query runs.
        final QueryRunnable queryRunnable = new QueryRunnable(activity, editText);
        // May be null when the activity has no such view; every text change hides it.
        final RelativeLayout tagLayout = (RelativeLayout) activity.findViewById(R.id.tagging_layout);
        editText.addTextChangedListener(new TextWatcher() {
            // Cursor before and after the current change; afterTextChanged passes both to
            // shiftIndices.
            int endSelection, startSelection;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startSelection = editText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug("onTextChanged - CharSequence = " + s);
                // Over the tag limit: inserted text that is exactly a line separator is removed
                // alone, otherwise everything from ActionTabNames.lastTagIndex to the end is
                // deleted.
                if (ActionTabNames.countTags(s) > maxTagCount) {
                    int atIndex = ActionTabNames.lastTagIndex(s.toString());
                    if (atIndex != -1) {
                        int end = start + count;
                        String curSpan = s.subSequence(start, end).toString();
                        if (curSpan.equals(System.getProperty("line.separator"))) {
                            editText.getText().delete(start, end);
                        } else {
                            editText.getText().delete(atIndex, s.length());
                        }
                    }
                }
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                }
                endSelection = editText.getSelectionStart();
                String msg = s.toString();
                int atLastIndex = msg.lastIndexOf("@");
                Logger.debug("onTextChanged - atLastIndex = " + atLastIndex);
                Logger.debug("onTextChanged - start = " + start);
                Logger.debug("stopQueryFlag = " + stopQuery);
                // Searching stops when the last '@' moves and resumes only when the text from the
                // edit start to the end is exactly "@", a lone '@' typed at the end.
                if (atLastIndex != lastAtIndex) {
                    stopQuery = true;
                }
                if ("@".equals(s.toString().substring(start))) {
                    stopQuery = false;
                }
                if (-1 != atLastIndex) {
                    // Text after the last '@'; if it is exactly one space, the '@' was closed at
                    // once and no search is prepared.
                    String subString = msg.substring(atLastIndex + 1, msg.length());
                    if (" ".equals(subString)) {
                        stopQuery = true;
                    } else {
                        // Cancel the running search and any queued runnable before loading the
                        // runnable with this edit.
                        cancelQuery();
                        handler.removeCallbacks(queryRunnable);
                        queryRunnable.text = msg;
                        queryRunnable.cursor = endSelection;
                        queryRunnable.atIndex = atLastIndex;
                        // tagSize counts the '@' and everything after it: "@abc" gives 4 and uses
                        // the server, "@ab" gives 3 and stays local.
                        int tagSize = msg.substring(atLastIndex).length();
                        queryRunnable.mode = (tagSize > 3) ? "fetchByServer" : "fetchByLocal";
                        if (!stopQuery) {
                            // Server searches wait 1000 ms, and since each edit removes the
                            // pending post, only a pause that long lets one run; an '@' at the
                            // edit start, as when "@abcd" is pasted, and local searches post at
                            // once.
                            if (atLastIndex != start && tagSize > 3) {
                                handler.postDelayed(queryRunnable, 1000);
                            } else {
                                handler.post(queryRunnable);
                            }
                        }
                        // Recorded even while stopQuery is set, so the next edit compares against
                        // this '@'.
                        lastAtIndex = atLastIndex;
                    }
                } else {
                    // No '@' left in the text: stop any search in flight or pending.
                    cancelQuery();
                    handler.removeCallbacks(queryRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String msg = s.toString();
                shiftIndices(startSelection, endSelection);
                if (TextUtils.isEmpty(msg)) {
                    cancelQuery();
                }
                if (tagLayout != null) {
                    tagLayout.setVisibility(View.GONE);
                }
                if (txtViewCnt != null) {
                    txtViewCnt.setText(String.format("(%1$s/%2$s)", msg.length(), maxTextCount));
                }
            }
        });
    }

    public final String composeSegment(String msg, int currentIndex) {
        Logger.debug("compose - input = " + msg);
        Logger.debug("compose - index = " + currentIndex);
        String pattern = mentionPattern;
        if (mentions != null) {
            Collections.sort(mentions);
        }
        Matcher matcher = Pattern.compile(pattern).matcher(msg);
        if (!matcher.find()) {
            appendJsonItem(composedArray, 0, msg, -1);
            return "";
        }

        Logger.debug("compose - matcher.find");

        int start = matcher.start();
        int end = matcher.end();

        if (start != 0) {
            Logger.debug("compose - start != 0");
            appendJsonItem(composedArray, 0, msg.substring(0, start), -1);
        }

        String segment = msg.substring(start, end);

        if (matcher.group(1) != null) {
            boolean isMention = false;

            Logger.debug("compose - matcher.group(1) != null");

            MentionBean targetBean = null;
            int targetMentionIndex = -1;

            if (mentions != null && !mentions.isEmpty()) {
                Logger.debug("compose - null != fan2FanUtilBeans");
                //find matching bean and index of matching bean
                for (int i = 0, size = mentions.size(); i < size; i++) {
                    // Mentions are identified by position, not name: match start plus segment
                    // offset must equal a stored begin.
                    if ((start + currentIndex) == mentions.get(i).begin) {
                        isMention = true;
                        targetBean = mentions.get(i);
                        targetMentionIndex = i;
                        break;
                    }
                }

                if (isMention && targetMentionIndex >= 0) {
                    MentionBean targetMention = mentions.get(targetMentionIndex);
                    String longName = "@" + targetMention.name;

                    // Same length: a mention only if the text still equals "@" plus the stored
                    // name, otherwise the edited name becomes plain text.
                    if (segment.length() == longName.length()) {
                        Logger.debug("compose - ==");
                        if (segment.equals(longName)) {
                            //Append 'mentionpattern'
                            appendJsonItem(composedArray, 2, segment, targetBean.id);
                            tagCount++;
                        } else {
                            appendJsonItem(composedArray, 0, segment, -1);
                        }
                    }

                    // Longer match, such as "@bob," for bob: the leading "@bob" is the mention and
                    // the rest, here ",", follows as plain text.
                    if (segment.length() > longName.length()) {
                        String cutMsg = segment.substring(0, longName.length());
                        if (cutMsg.equals(longName)) {
                            appendJsonItem(composedArray, 2, cutMsg, targetBean.id);
                            tagCount++;
                            if (!TextUtils.isEmpty(segment.substring(longName.length()))) {
                                appendJsonItem(composedArray, 0, segment.substring(longName.length()), -1);
                            }
                        } else {
                            appendJsonItem(composedArray, 0, segment, -1);
                        }
                    }

                    // A match shorter than the stored name means part of it was deleted, so it
                    // stays plain text.
                    if (segment.length() < longName.length()) {
                        Logger.debug("compose - <");
                        appendJsonItem(composedArray, 0, segment, -1);
                    }
                } else {
                    Logger.debug("compose - ><");
                    appendJsonItem(composedArray, 0, segment, -1);
                }
            } else {
                appendJsonItem(composedArray, 0, segment, -1);
            }
        }
        currentIndex = end;
        Logger.debug("compose - end = " + currentIndex);
        return msg.substring(currentIndex);
    }

    /**
     * Feeds composeSegment the unprocessed suffix until it is empty; each step consumes at least
     * one match or all remaining text. Any exception is logged and the items built so far are
     * returned.
     */
    public JSONArray composeComment(String msg) {
        Logger.debug("composeComment - input = " + msg);
        this.tagCount = 0;
        this.composedArray = new JSONArray();
        String remaining = msg;

        try {
            // Run until all words are assembled.
            while (remaining.length() > 0) {
                // remaining is always a suffix of msg, so its last occurrence is its real offset,
                // msg.length() minus remaining.length(): 7 for " x" in "hi @bob x".
                int mark = msg.lastIndexOf(remaining);
                remaining = composeSegment(remaining, mark);
            }
        } catch (Exception err) {
            Object[] args = {msg};
            Logger.error(err, "composeComment, input: %s", args);
        }
        return composedArray;
    }

    public void insertMention(long userId, String userName, EditText editText, boolean autoFocus) {
        if (userId > 0 && !TextUtils.isEmpty(userName)) {
            // Spaces are stripped because the pattern stops at whitespace: "Ann Lee" becomes
            // "AnnLee".
            userName = userName.replace(" ", "").trim();
            if (0 == userName.length()) {
                return;
            }

            clearMentions();

            MentionBean bean = new MentionBean();
            bean.begin = 0;
            bean.id = userId;
            bean.name = userName;
            bean.end = userName.length();
            if (this.mentions == null) {
                this.mentions = new ArrayList<>();
            }
            this.mentions.add(bean);

            if (editText != null) {
                // Set before setText so the watcher, seeing the new text, prepares but does not
                // post a search.
                stopQuery = true;
                editText.setText(String.format("@%s ", userName));
                editText.setSelection(editText.getText().length());

                if (autoFocus) {
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a task; cancel(true) allows the task's thread to be interrupted, and
     * the reference is cleared either way.
     */
    public void cancelQuery() {
        if (fetchTask != null) {
            if (!fetchTask.isCancelled()) {
                fetchTask.cancel(true);
            }
            fetchTask = null;
        }
    }

    public class QueryRunnable implements Runnable {

        public EditText editText;

        public Activity activity;

        /**
         * EditText text which user entered.
         */
        public String text;

        /**
         * String search type - two modes, one for server side, one for local side.
         */
        public String mode;

        /**
         * Index of '@'.
         */
        public int atIndex;

        /**
         * EditText cursor position.
         */
        public int cursor;

        public QueryRunnable(Activity activity, EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void run() {
            String keyword = text.substring(atIndex + 1, text.length());
            TaggingSearchTask task = new TaggingSearchTask(activity, editText, atIndex);
            fetchTask = task.execute(mode, keyword);
        }
    }

    /**
     * Builds a span for the given text, optionally bold, colored and clickable.
     *
     * @return the styled text, or null if the text is empty
     */
    public final SpannableString createStyledSpan(String text,boolean bold, int color, View.OnClickListener click) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString span = new SpannableString(text);

        if (bold) {
            //  Set font bold
            span.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    text.length(),
                    0);
        }

        //  Set text color
        if (color > 0) {
            // color is a color resource id; 0 or a negative value leaves the color unset.
            span.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(SysApplication.instance, color)),
                    0,
                    text.length(),
                    0);
        }

        //  Add on click listener.
        if (click != null) {
            // Forwards clicks to the listener and turns off the default link underline.
            span.setSpan(new ClickableSpan() {
                             @Override
                             public void onClick(View widget) {
                                 click.onClick(widget);
                             }

                             @Override
                             public void updateDrawState(TextPaint ds) {
                                 ds.setUnderlineText(false);
                             }
                         },
                    0,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return span;
    }

    public final SpannableString createMentionSpan(final long userId, final String text, final EditText editText) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
                         @Override
                         public void onClick(View widget) {
                             insertMention(userId, text.substring(1), editText, true);
                         }

                         @Override
                         public void updateDrawState(TextPaint ds) {
                             ds.setFakeBoldText(true);
                             ds.setUnderlineText(false);
                         }
                     },
                0,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //Set text color
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SysApplication.instance, R.color.secondary_color)),
                0,
                text.length(),
                0);

        return span;
    }

    public SpannableStringBuilder buildMacroMessage(String username, String message, Map<String, Object> macroArguments) {
        return buildMacroMessage(username, message, macroArguments, null, null);
    }

    public SpannableStringBuilder buildMacroMessage(String username, String message, Map<String, Object> macroArguments, EditText editText) {
        return buildMacroMessage(username, message, macroArguments, editText, null);
    }

    /**
     * Starts with the username, bold in the main color plus a space, then the message. With
     * macroArguments each "${key}" token is replaced by its argument, a map with "type" and
     * "value", where USER also reads "userId".
     */
    public SpannableStringBuilder buildMacroMessage(String username, String message, Map<String, Object> macroArguments, EditText editText, View.OnClickListener click) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        //  Check current layout configuration is RTL or not
        boolean isRTLLayout = SysApplication.instance.isRtlLayout();

        //  Check user name is whether exist or not
        if (!TextUtils.isEmpty(username)) {
            //  Always append username to style as bold & specific color
            SpannableString nameText = createStyledSpan(username, true, R.color.main_color, click);
            if (nameText != null) {
                // In right-to-left layouts U+2067 and U+2069 isolate the name so its direction
                // does not reorder surrounding text.
                if (isRTLLayout) {
                    style.append("\u2067");
                }
                style.append(nameText).append(" ");
                if (isRTLLayout) {
                    style.append("\u2069");
                }
            }
        }

        //  Check message is whether exist or not
        if (TextUtils.isEmpty(message)) {
            return style;
        }

        //  Message with macro style
        if (macroArguments == null) {
            style.append(createStyledSpan(message, false, R.color.secondary_color, click));
        } else {
            String parseMsg = new String(message);

            Logger.debug("----------[Parse MacroArguments]----------");
            Logger.debug("Origin parseMsg = " + parseMsg);

            //  Firstly, we use regex to modify parse message for splitting message.
            String macroArgsRegex = "";
            for (Map.Entry<String, Object> firstEntry : macroArguments.entrySet()) {
                Logger.debug("firstEntry, key = " + firstEntry.getKey() + ", value = " + firstEntry.getValue());

                // Each escaped token is wrapped in markers: "hi ${a} !" becomes "hi
                // <parseMacroX>${a}<parseMacroX> !", which splits into "hi ", "${a}" and " !".
                String wrapMacroKeyTemp = "\\$\\{" + firstEntry.getKey() + "\\}";
                String replaceRegex = "<parseMacroX>" + wrapMacroKeyTemp + "<parseMacroX>";

                //  according to currently regex, we modify string which will be split later
                parseMsg = parseMsg.replaceAll(wrapMacroKeyTemp, replaceRegex);

                //  Collect all macro arguments pattern for matching
                if (!macroArgsRegex.isEmpty()) {
                    macroArgsRegex += "|";
                }
                macroArgsRegex += wrapMacroKeyTemp;
            }
            Logger.debug("Final parseMsg = " + parseMsg);

            //  Split updated message
            String[] splitMsg = parseMsg.split("<parseMacroX>");
            Logger.debug("splitMsg = " + Arrays.toString(splitMsg));
            for (String split : splitMsg) {
                // Splitting gives empty pieces when a token starts the message or two tokens
                // touch; they are skipped.
                if (!split.isEmpty()) {
                    //  Verify current split with macro argument key
                    if (split.matches(macroArgsRegex)) {
                        // Strips "${" and "}" to recover the key, "${a}" giving "a".
                        String macroKey = split.replaceAll("\\$\\{", "").replaceAll("\\}", "");

                        //  MACRO type: HASHTAG & USER & MESSAGE & ....
                        @SuppressWarnings("unchecked")
                        Map<String, Object> macroArg = (Map<String, Object>) macroArguments.get(macroKey);
                        String macroType = String.valueOf(macroArg.get("type"));
                        String macroValue = String.valueOf(macroArg.get("value"));

                        switch (macroType) {
                            case "HASHTAG":
                                if (!TextUtils.isEmpty(macroValue)) {
                                    style.append(createStyledSpan(macroValue, false, R.color.secondary_color, click));
                                }
                                break;
                            case "USER":
                                String userId = String.valueOf(macroArg.get("userId"));
                                long id = 0;
                                // The id is parsed as a double then truncated, so "123.0" gives
                                // 123; ids ActionTabNames.isNumeric rejects stay 0.
                                if (ActionTabNames.isNumeric(userId)) {
                                    Double idDouble = new Double(userId);
                                    id = idDouble.longValue();
                                }
                                // Only a positive id gets a clickable mention, isolated with
                                // U+2068 and U+2069 in right-to-left layouts; otherwise the value
                                // is plain text.
                                if (id > 0) {
                                    if (isRTLLayout) {
                                        style.append("\u2068");
                                    }
                                    style.append(createMentionSpan(id, macroValue, editText));
                                    if (isRTLLayout) {
                                        style.append("\u2069");
                                    }
                                } else {
                                    style.append(macroValue);
                                }
                                break;
                            // MESSAGE and any unknown type are styled like HASHTAG.
                            case "MESSAGE":
                            default:
                                if (!TextUtils.isEmpty(macroValue)) {
                                    style.append(createStyledSpan(macroValue, false, R.color.secondary_color, click));
                                }
                        }
                    } else {
                        style.append(createStyledSpan(split, false, R.color.secondary_color, click));
                    }
                }
            }
        }

        return style;
    }

    public SpannableStringBuilder buildMessage(String username, String message) {
        return buildMessage(username, message, (EditText)null, null);
    }

    public SpannableStringBuilder buildMessage(String username, String message, EditText editText) {
        return buildMessage(username, message, editText, null);
    }

    /**
     * A JSON object (text starting with "{" and ending with "}") carries message,
     * translatedMessage, translationToggle and macroArguments and goes through buildMacroMessage;
     * anything else is read as an array of {t, w, user_id} items like composeComment's.
     */
    public SpannableStringBuilder buildMessage(String username, String message, EditText editText, View.OnClickListener click) {
        //  Message with new style
        if (message != null && message.startsWith("{") && message.endsWith("}")) {
            Logger.debug("buildMsgStyle - msg: " + message);

            String parsedMsg = "";
            String translatedMsg = "";
            Map<String, Object> macroArguments = null;
            boolean translationToggle = false;
            if (message.startsWith("{") && message.endsWith("}")) {
                try {
                    // On a parse failure the defaults remain, so buildMacroMessage gets an empty
                    // message and returns only the name part.
                    JSONObject jsonObject = new JSONObject(message);
                    translationToggle = jsonObject.optBoolean("translationToggle");
                    parsedMsg = jsonObject.optString("message");
                    translatedMsg = jsonObject.optString("translatedMessage");

                    String macroArgumentsStr = jsonObject.optString("macroArguments");
                    Gson gson = new Gson();
                    // TypeToken keeps the generic map type, so Gson fills a HashMap whose nested
                    // objects also arrive as maps, as buildMacroMessage's cast requires.
                    Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
                    macroArguments = gson.fromJson(macroArgumentsStr, type);
                } catch (Exception e) {
                    Logger.error(e, "buildMsgStyle - JSONException e = ");
                }
            }

            // The translated text is used only when an editor is given and the toggle is on.
            if (editText != null && translationToggle) {
                return buildMacroMessage(username, translatedMsg, macroArguments, editText, click);
            } else {
                return buildMacroMessage(username, parsedMsg, macroArguments, editText, click);
            }
        }

        //  Message with common style

        SpannableStringBuilder style = new SpannableStringBuilder();

        //  Check current layout configuration is RTL or not
        boolean isRTLLayout = SysApplication.instance.isRtlLayout();

        //  Check user name is whether exist or not
        if (!TextUtils.isEmpty(username)) {
            //  Always append username to style as bold
            SpannableString nameText = createStyledSpan(username, true, R.color.main_color, click);
            if (nameText != null) {
                if (isRTLLayout) {
                    style.append("\u2067");
                }
                style.append(nameText)
                        .append(" ");
                if (isRTLLayout) {
                    style.append("\u2069");
                }
            }
        }

        if (TextUtils.isEmpty(message) || message.equals("[]")) {
            //  No message, just return name style.
            return style;
        } else {
            try {
                Logger.debug("msg: " + message);
                // Text that is not a JSON array throws here and is caught below, so a plain
                // message shows only the name.
                JSONArray jsonArray = new JSONArray(message);
                int jsonArrayCnt = jsonArray.length();

                for (int i = 0; i < jsonArrayCnt; i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // Missing or null "w" becomes ""; a missing or non-integer "t" throws and ends
                    // the loop, keeping what was appended.
                    String w = jsonObj.isNull("w") ? "" : jsonObj.getString("w");

                    switch (jsonObj.getInt("t")) {
                        default:
                            if (!TextUtils.isEmpty(w)) {
                                style.append(createStyledSpan(w, false, R.color.secondary_color, click));
                            }
                            break;

                        case 1:
                            style.append("\n");
                            break;

                        case 2:
                            if (!TextUtils.isEmpty(w)) {
                                long userId = jsonObj.optLong("user_id");
                                // optLong gives 0 when user_id is absent, so such a word is
                                // appended as plain unstyled text.
                                if (userId > 0) {
                                    if (isRTLLayout) {
                                        style.append("\u2068");
                                    }
                                    style.append(createMentionSpan(userId, w, editText));
                                    if (isRTLLayout) {
                                        style.append("\u2069");
                                    }
                                } else {
                                    style.append(w);
                                }
                            }
                            break;
                    }
                }
            } catch (JSONException e) {
                Logger.error(e, "JSONException e = ");
            } catch (Exception e) {
                Logger.error(e, "Exception e = ");
            }
        }

        return style;
    }

    public JSONObject createMentionJson(String userName, long userId) {
        JSONObject object = null;
        if (!TextUtils.isEmpty(userName) && userId > 0) {
            if (!userName.startsWith("@")) {
                userName = String.format("@%s", userName);
            }
            try {
                object = new JSONObject()
                        .putOpt("t", 2)
                        .putOpt("w", userName)
                        .putOpt("user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
