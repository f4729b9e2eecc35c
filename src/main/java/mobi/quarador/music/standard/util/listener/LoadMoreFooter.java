/*
 * Drives a footer row in a HeaderAndFooterRecyclerView through five integer states. A scroll
 * listener calls checkLoadMore whenever the list cannot scroll further down. Only STATE_ENDLESS
 * moves to STATE_LOADING and calls the listener, so repeated scroll events ask for a page once.
 * Nothing here leaves STATE_LOADING; the owner calls setState when the page arrives or fails. In
 * STATE_FAILED the retry text returns to endless and asks again.
 */
package mobi.quarador.music.standard.util.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a883.R;

/**
 * Footer row of a paged list. In the endless state, scrolling to the end calls onLoadMore and
 * shows the spinner; a failed page shows a retry text that loads it again when tapped.
 */
public class LoadMoreFooter {
    public static final int STATE_DISABLED = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_ENDLESS = 3;
    public static final int STATE_FAILED = 4;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public ProgressWheel progressWheel;
    public TextView tvText;
    public final View footerView;
    public final LoadMoreListener loadMoreListener;
    public int state = STATE_DISABLED;

    public LoadMoreFooter(Context context, HeaderAndFooterRecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        // Inflated with the footer container as parent for its layout params, but not attached;
        // addFooterView adds it.
        footerView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, recyclerView.getFooterContainer(), false);
        recyclerView.addFooterView(footerView);
        // setState below uses progressWheel and tvText, so they must be bound here first.
        ButterKnife.bind(this, footerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list is at its bottom.
                if (!view.canScrollVertically(1)) {
                    checkLoadMore();
                }
            }
        });
        setState(STATE_DISABLED);
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            // Loading and endless look the same, a spinning wheel; they differ only in whether
            // checkLoadMore will ask again.
            case STATE_LOADING:
            case STATE_ENDLESS:
                footerView.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.spin();
                tvText.setVisibility(View.GONE);
                break;
            case STATE_FAILED:
                footerView.setVisibility(View.VISIBLE);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                tvText.setVisibility(View.VISIBLE);
                tvText.setText(R.string.MigrationTimeoutRetry);
                break;
            // Disabled, finished and any unknown value hide the whole footer.
            default:
                progressWheel.stopSpinning();
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Taps in any state but failed are ignored.
     */
    public void onBtnTextClick() {
        if (state == STATE_FAILED) {
            setState(STATE_ENDLESS);
            checkLoadMore();
        }
    }

    /**
     * Only the endless state asks for the next page; loading marks it as asked.
     */
    public final void checkLoadMore() {
        if (state == STATE_ENDLESS) {
            setState(STATE_LOADING);
            loadMoreListener.onLoadMore();
        }
    }
}
