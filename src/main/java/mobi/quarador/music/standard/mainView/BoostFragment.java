/*
 * Shows the boost message history as a list with swipe-to-refresh and paging. initData loads the
 * first 20 rows into the list shared with BoostHistoryAdapter, and onLoadMore requests later pages
 * by offset through LoadMoreCallback. initRunning stops a second first-page load from starting
 * while one is in flight.
 */
package mobi.quarador.music.standard.mainView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.feed.view.LoadMoreCallback;
import app.dalbevia.adapter.BoostHistoryAdapter;

import butterknife.ButterKnife;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a883.R;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.listener.LoadMoreFooter;

import util.log.AppLogger;

public class BoostFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreFooter.LoadMoreListener {

    public HeaderAndFooterRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView tvNoRecord;
    public List<InboxMessage> messages = new ArrayList<>();
    public BoostHistoryAdapter adapter;
    public LoadMoreFooter loadMoreFooter;
    public boolean initRunning;

    /**
     * Offset of the last page requested. It is reset to 0 by initData, so the pages go 20, 40, and
     * so on.
     */
    public int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.Logger.trace("onCreateView()");

        View view = inflater.inflate(R.layout.recycler_view, container, false);
        ButterKnife.bind(this, view);

        swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BoostHistoryAdapter(messages);
        recyclerView.setAdapter(adapter);

        loadMoreFooter = new LoadMoreFooter(inflater.getContext(), recyclerView, this);

        tvNoRecord.setText(R.string.CreditRedemptionNoRecord);

        initData();
        return view;
    }

    @Override
    public void onLoadMore() {
        AppLogger.Logger.log("onLoadMore - isInitRunning: " + initRunning);
        AppLogger.Logger.log("loadMordData()");
        // offset is advanced before the request; LoadMoreCallback moves it back when the page fails.
        offset = offset + 20;
        ServiceManager.getInstance().getBoostMessages(offset, 20, new LoadMoreCallback(this));
    }

    @Override
    public void onRefresh() {
        AppLogger.Logger.log("onRefresh - isInitRunning: " + initRunning);
        initData();
    }

    public final void initData() {
        // Offline, the spinner is stopped and no request is sent.
        if (!SysApplication.instance.checkNetworkWithToast(true)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        AppLogger.Logger.log("initData - isInitRunning: " + initRunning);
        if (initRunning) {
            return;
        }
        initRunning = true;
        loadMoreFooter.setState(0);
        tvNoRecord.setVisibility(View.GONE);
        messages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        offset = 0;
        // The first page is requested through the inbox message service at offset 0.
        ServiceManager.getInstance().getInboxMessageService().getBoostMessages(0, 20, new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof InboxGetMessagesResponse) {
                    List<InboxMessage> data = ((InboxGetMessagesResponse) object).getData();
                    doShowInitData(data);
                }
            }

            @Override
            public void onError(Object errorObject) {
                // On error the flag is cleared so that a later refresh can run again. The list
                // stays empty.
                swipeRefreshLayout.setRefreshing(false);
                initRunning = false;
            }
        });

    }

    /**
     * Unlike ActionFragment, any non-empty first page moves the footer to state 3, even if it is
     * shorter than 20 rows. An empty page shows the no-record text instead.
     */
    private void doShowInitData(List<InboxMessage> data) {
        AppLogger.Logger.log("doShowInitData - actionList start");
        if (data.size() > 0) {
            messages.addAll(data);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadMoreFooter.setState(3);
        } else {
            tvNoRecord.setVisibility(View.VISIBLE);
        }

        swipeRefreshLayout.setRefreshing(false);
        initRunning = false;
        AppLogger.Logger.log("doShowInitData - actionList end");
    }
}
