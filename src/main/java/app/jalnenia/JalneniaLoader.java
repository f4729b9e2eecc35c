/*
 * Builds a ranking list from two server requests and delivers it to a callback. loadJalnenia first
 * fetches the public board from a URL built from a string resource and parses its jalnenia array
 * into entries. It then sends the encoded account and service ticket, decodes the reply, and
 * appends an entry for the current user from userBoard. Failures in either step are logged or
 * swallowed, so the callback fires once per call with whatever was gathered, possibly an empty
 * list.
 */
package app.jalnenia;

import android.text.TextUtils;

import app.analytics.CommonHelper;
import app.api.ServiceManager;
import app.boost.UserAccount;
import network.remote.api.AdConfigHolder;
import app.server.ServerBase;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JalneniaLoader {

    public interface JalneniaCallback
    {
        void onJalneniaLoaded(ArrayList<JalneniaEntry> rankList);
    }

    public JalneniaCallback listener;

    public JalneniaLoader(JalneniaCallback listener) {
        this.listener = listener;
    }

    public void loadJalnenia()
    {
        ArrayList<JalneniaEntry> rankList = new ArrayList<JalneniaEntry>();

        // request jalnenia ranking list
        {
            String envName = CommonHelper.getEnvironment().getEnvironment();
            String appName = SysApplication.shortPackName;
            String urlTemplate = SysApplication.appContext.getString(R.string.jalnenia_download_url);

            // step 1, get jalnenia board
            String jalneniaContent = null;
            try {
                // The %%env%% and %%appName%% placeholders in the template are filled before
                // ServerBase resolves the URL.
                String url = ServerBase.resolve(urlTemplate
                        .replace("%%env%%", envName)
                        .replace("%%appName%%", appName));

                // Any failure here is swallowed, leaving jalneniaContent null, so step 1 adds no
                // entries.
                jalneniaContent = (String) AdConfigHolder.getApi().jalneniaListQuery(
                        SysApplication.instance.getDisplayPackageName(), url).execute().body();

            } catch (Exception ex) {
            }

            if (!TextUtils.isEmpty(jalneniaContent)) {

                // Parse
                try {
                    JSONObject result = new JSONObject(jalneniaContent);
                    JSONArray jalnenia = result.getJSONArray("jalnenia");


                    int count = jalnenia.length();
                    // A JSONException stops the loop but keeps the entries added before it.
                    for (int board = 0; board < count; ++board) {
                        JSONObject entry = jalnenia.getJSONObject(board);

                        JalneniaEntry item = new JalneniaEntry();
                        // Defaults apply when keys are absent: nick new user, rank 99, and an
                        // empty icon.
                        item.nickName = entry.optString("nick_name", "new user");
                        item.rank = entry.optInt("rank", 99);
                        item.userIcon = entry.optString("user_icon");

                        rankList.add(item);
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            // step 2, get current user's rank
            String userRankContent = null;
            // The labeled block lets an encoding failure break out and skip the request, leaving
            // userRankContent null.
            query:
            {

                Map<String, String> map = new HashMap<String, String>();
                try {


                    // account, packagename
                    map.put(AdConfigHolder.encode("account"), AdConfigHolder.encode(UserAccount.getInstance().getUserAccount()));
                    // The packagename key carries the service ticket; every key and value is
                    // encoded the same way.
                    map.put(AdConfigHolder.encode("packagename"), AdConfigHolder.encode(ServiceManager.getInstance().getServiceTicket()));

                } catch (Exception ex) {
                    timber.log.Timber.d(ex, "jalneniaQuery - ex: ", new Object[0]);
                    break query;
                }

                try
                {
                    String content = (String) AdConfigHolder.getApi().jalneniaQuery(
                            SysApplication.instance.getDisplayPackageName(), map).execute().body();
                    if (content != null) {
                        // The reply is decoded before parsing; a null body leaves userRankContent
                        // null.
                        userRankContent = AdConfigHolder.decode(content);
                    }

                } catch (Exception ex) {
                    timber.log.Timber.d(ex, "jalneniaQuery - ex: ", new Object[0]);
                }

            }

            // parse
            if (!TextUtils.isEmpty(userRankContent)) {
                // Parse
                try {
                    JSONObject result = new JSONObject(userRankContent);
                    JSONObject userBoard = result.getJSONObject("userBoard");

                    JalneniaEntry item = new JalneniaEntry();

                    // Only the rank comes from the server; the icon and nickname are the local
                    // user's, and this entry goes after the board entries.
                    item.rank = userBoard.optInt("rank", 99);
                    item.userIcon = SysApplication.instance.getMyIcon();
                    item.nickName = SysApplication.instance.getMyNickName();
                    rankList.add(item);

                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
        }

        // Called directly on the thread that ran loadJalnenia, after both requests have returned.
        listener.onJalneniaLoaded(rankList);

    }
}
