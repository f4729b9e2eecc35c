/*
 * Shows the current forum configuration as indented JSON behind a password check and lets the user
 * search it. onCreate finds the views, reveals the scroll view and search box only after a correct
 * password, and fills the text view by serializing the config with Gson and re-indenting it
 * through JSONObject. Each search submit picks a match offset using the shared fields lastQuery,
 * lastMatchIndex and searchFrom. It then scrolls to that match's line and calls highlightMatches
 * to recolor every occurrence.
 */
package mobi.quarador.music.standard;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.gson.Gson;

import app.config.ForumConfigManager;

import app.official.config.SafeForumConfig;

import quarador.android.a883.R;

import app.analytics.CommonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class DebugConfigRawDataActivity extends AppCompatActivity {
    public EditText etPassword;
    public Button btnUnlock;
    public TextView tvConfig;
    public ScrollView scrollView;
    public SearchView searchView;
    /**
     * Offset of the final occurrence of lastQuery. Once searchFrom moves past it, the next submit
     * starts again from the first match.
     */
    public int lastMatchIndex;
    public String lastQuery = "";
    /**
     * One past the offset shown last, so a repeated query searches just after it.
     */
    public int searchFrom;
    public final String password = "8086";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_config_raw_data_activity);

        etPassword = findViewById(R.id.etPassword);
        btnUnlock = findViewById(R.id.btnUnlock);
        scrollView = findViewById(R.id.scrollView);
        tvConfig = findViewById(R.id.tvConfig);
        searchView = findViewById(R.id.searchView);
        btnUnlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text must equal the password field exactly, case included; only a match
                // changes any view's visibility.
                if (etPassword.getText().toString().equals(password)) {
                    etPassword.setVisibility(View.GONE);
                    btnUnlock.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                } else {
                    CommonHelper.makeCustomToast(DebugConfigRawDataActivity.this, "Incorrect password", Toast.LENGTH_SHORT).show();
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                String text = tvConfig.getText().toString();
                int index = 0;
                // Submitting the same query again moves to the next match, starting over after the last one
                if (lastQuery.equals(query) &&(lastMatchIndex >= searchFrom)) {
                    index = text.indexOf(query, searchFrom);
                } else if (text.contains(query)) {
                    lastMatchIndex = text.lastIndexOf(query);
                    index = text.indexOf(query, 0);
                    lastQuery = query;
                }
                // If a new query is not in the text, index stays 0, so the view scrolls to the top
                // and searchFrom becomes 1.
                searchFrom = index + 1;

                // getLineForOffset maps the character offset to a layout line, and getLineTop
                // gives that line's pixel y for the scroll.
                int line = tvConfig.getLayout().getLineForOffset(index);
                scrollView.scrollTo(0, tvConfig.getLayout().getLineTop(line));
                highlightMatches(tvConfig, query, index);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        // With no forum config loaded, the text view keeps its layout text, and searches run
        // against that.
        if (ForumConfigManager.instance.getForumWrapper() != null) {
            Gson gson = new Gson();
            SafeForumConfig forumConfig = ForumConfigManager.instance.getForumWrapper();
            // Gson writes compact JSON. Parsing it into a JSONObject lets toString(2) print it
            // with two-space indentation.
            String jsonRaw = gson.toJson(forumConfig);
            JSONObject rawJson = null;
            try {
                rawJson = new JSONObject(jsonRaw);
                tvConfig.setText(rawJson.toString(2));
            } catch (JSONException e) {
                // rethrow always throws, so this throw is never reached; it only lets the compiler
                // see that the branch ends. The JSONException leaves onCreate unwrapped.
                throw rethrow(e);
            }
        }
    }

    public final void highlightMatches(TextView view, String query, int index) {
        // Copying the text keeps its spans, so background spans from earlier searches must be
        // removed first or they would pile up.
        SpannableString spannableString = new SpannableString(view.getText());
        BackgroundColorSpan[] backgroundSpans = spannableString.getSpans(0, spannableString.length(), BackgroundColorSpan.class);

        for (BackgroundColorSpan span: backgroundSpans) {
            spannableString.removeSpan(span);
        }

        int indexOfKeyword = TextUtils.indexOf(spannableString, query);
        // Scanning resumes after the end of each match, so overlapping occurrences are skipped: in
        // "aaaa" with query "aa", only offsets 0 and 2 are marked.
        while (indexOfKeyword >= 0) {
            // Only the match at index, the one scrolled to, gets light blue; every other match
            // gets yellow.
            if (indexOfKeyword == index) {
                spannableString.setSpan(new BackgroundColorSpan(Color.rgb(181, 228, 255)), indexOfKeyword, indexOfKeyword + query.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), indexOfKeyword, indexOfKeyword + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            indexOfKeyword = TextUtils.indexOf(spannableString, query, indexOfKeyword + query.length());
        }

        view.setText(spannableString);
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so no cast check happens and the
        // original exception is thrown as it is.
        throw (T) thrown;
    }
}
