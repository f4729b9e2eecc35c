// Stand-in for the LoadMoreRecyclerView widget (package com.refresh, not served on Maven Central): a RecyclerView that
// asks its listener for more items when the user scrolls to the end of the list.
package com.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * After onLoading the view waits until setLoadingComplete() is called or its adapter reports a
 * change before it asks again.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadingListener {
        void onLoading();
    }

    protected OnLoadingListener onLoadingListener;
    protected boolean loading;
    protected boolean loadEnabled = true;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    protected final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loading = false;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            loading = false;
        }
    };

    /** With load disabled the listener is never asked for more. */
    public void setEnableLoad(boolean enabled) {
        loadEnabled = enabled;
    }

    public void setLoadingComplete() {
        loading = false;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && loadEnabled && !loading && onLoadingListener != null && !canScrollVertically(1)) {
            loading = true;
            onLoadingListener.onLoading();
        }
    }
}
