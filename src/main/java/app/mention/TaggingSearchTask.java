/*
 * Runs a mention lookup off the main thread and shows the matches in the activity's tagging list.
 * doInBackground takes a mode and a query. It picks the server source for "fetchByServer" and the
 * local source otherwise, clears that source's previous result, then returns its data.
 * onPostExecute fills the tagging list view and attaches a MentionLoader scroll listener. On item
 * click it records a MentionBean in the shared MentionManager list and rewrites the EditText, with
 * startOffset, set at construction, fixing where each recorded mention begins.
 */
package app.mention;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;
import mobi.quarador.music.standard.util.fan2fan.usertagging.IUserTagging;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingLocal;
import mobi.quarador.music.standard.util.fan2fan.usertagging.UserTaggingServer;

import paging.list.core.scroll.ListScrollHelper;

import timber.log.Timber;

public class TaggingSearchTask extends AsyncTask<String, Void, List<F2FBean>> {

    public Activity activity;
    public String mode;
    public String queryText;

    public EditText editText;
    public int startOffset;

    public TaggingSearchTask(Activity activity, EditText editText, int offset) {
        this.activity = activity;
        this.editText = editText;
        this.startOffset = offset;

        // With no activity given, the application's current activity is used; if that is also
        // null, onPostExecute returns without showing anything.
        if (this.activity == null) {
            this.activity = SysApplication.instance.getCurrentActivity();
        }
    }

    @Override
    public List<F2FBean> doInBackground(String... params) {
        Timber.v("doInBackground", new Object[0]);
        // params must hold at least two entries, the mode and then the query; fewer throws
        // ArrayIndexOutOfBoundsException.
        mode = params[0];
        queryText = params[1];
        List<F2FBean> list = null;

        boolean search = "fetchByServer".equals(mode);

        Timber.v("queryText = " + queryText, new Object[0]);

        // A server search with a null or empty query returns null, which onPostExecute treats as
        // nothing to show; the local source is still queried with an empty query.
        if (search && TextUtils.isEmpty(queryText)) {
            return null;
        }

        IUserTagging userTagging =
                search ? UserTaggingServer.INSTANCE : UserTaggingLocal.INSTANCE;
        userTagging.clearResult();

        list = userTagging.fetchData(queryText, false);

        return list;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(final List<F2FBean> list) {
        Timber.v("onPostExecute", new Object[0]);

        // Activity.isDestroyed exists only from API 17, so older devices skip this check and rely
        // on isFinishing below.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Null or empty results leave the tagging layout as it was.
        if (list == null || list.isEmpty()) {
            return;
        }

        Timber.v("display", new Object[0]);

        ListScrollHelper.Config listConfig = new ListScrollHelper.Config(activity);
        listConfig.headerCount = 0;
        listConfig.threshold = 5;

        final ListScrollHelper listScrollHelper = new ListScrollHelper(listConfig);

        final ListView listView = (ListView) activity.findViewById(R.id.tagging_listview);

        final View taggingLayout = activity.findViewById(R.id.tagging_layout);

        if (null != taggingLayout) {
            taggingLayout.setVisibility(View.VISIBLE);
        }

        listView.setBackgroundColor(Color.WHITE);

        TaggingAdapter taggingAdapter =
                new TaggingAdapter(activity, list);
        listView.setAdapter(taggingAdapter);

        listView.setOnScrollListener(new MentionLoader(this, listScrollHelper));

        listView.setOnItemClickListener((parent, view, position, id) -> {
            F2FBean f2FBean = list.get(position);

            // Only entries with a nick name and a user id other than -1 become mentions; the
            // layout is still hidden below for any other clicked entry.
            if (!TextUtils.isEmpty(f2FBean.getNick_name()) && f2FBean.getUser_id() != -1) {
                MentionManager.stopQuery = true;

                // Spaces are removed so the mention is one token, and begin and end span the
                // cleaned name; for example, startOffset 6 and "Ann" give 6 to 9.
                String name = f2FBean.getNick_name().replace(" ", "").trim();
                long id1 = f2FBean.getUser_id();

                MentionBean m = new MentionBean();
                m.name = name;
                m.id = id1;
                m.begin = startOffset;
                m.end = startOffset + name.length();

                MentionManager mentionManager = MentionManager.getInstance();
                if (mentionManager.mentions == null) {
                    mentionManager.mentions = new ArrayList<>();
                }
                mentionManager.mentions.add(m);

                Timber.i("onItemClick - component = " + m, new Object[0]);

                String str = editText.getText().toString();

                // Replace the text after the last '@' with the chosen nick name
                int lastIndex = str.lastIndexOf('@');

                // Everything from the last '@' on is dropped, so "hi @an" becomes "hi @Ann "; with
                // no '@', the whole text is kept and "@Ann " is appended.
                String sub = lastIndex >= 0 ? str.substring(0, lastIndex) : str;

                String susStr = sub + "@" + name + " ";

                Timber.i("str: " + susStr, new Object[0]);

                editText.setText(susStr);
                // Puts the cursor after the trailing space, ready for further typing.
                editText.setSelection(susStr.length());
            }

            if (null != taggingLayout) {
                taggingLayout.setVisibility(View.GONE);
            }
        });
    }

}
