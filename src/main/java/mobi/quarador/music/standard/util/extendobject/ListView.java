/*
 * A ListView that fans scroll events out to several listeners. The constructor installs one
 * dispatcher as the real scroll listener. setOnScrollListener is redirected so that it fills the
 * dispatcher's primary slot instead of replacing the dispatcher.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import java.util.List;

public class ListView extends android.widget.ListView {
    public final ScrollListenerDispatcher scrollDispatcher;

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollDispatcher = new ScrollListenerDispatcher();
        // super is called directly because this class's own setOnScrollListener would store the
        // dispatcher inside itself.
        super.setOnScrollListener(this.scrollDispatcher);
    }

    @Override
    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces only the primary listener, and null clears it; the dispatcher stays attached to
        // the list.
        this.scrollDispatcher.listener = listener;
    }

    public static class ScrollListenerDispatcher implements OnScrollListener {
        public OnScrollListener listener;
        /**
         * Extra listeners, called after the primary one in list order; a null or empty list is
         * skipped.
         */
        public List<OnScrollListener> listeners;

        private ScrollListenerDispatcher() {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int itemsCount, int itemsTotalCount) {
            if (this.listener != null) {
                this.listener.onScroll(view, firstVisibleItem, itemsCount, itemsTotalCount);
            }
            if (this.listeners != null && this.listeners.size() > 0) {
                for (OnScrollListener l : this.listeners) {
                    l.onScroll(view, firstVisibleItem, itemsCount, itemsTotalCount);
                }
            }

        }

        public void onScrollStateChanged(AbsListView view, int newState) {
            if (this.listener != null) {
                this.listener.onScrollStateChanged(view, newState);
            }
            if (this.listeners != null && this.listeners.size() > 0) {
                for (OnScrollListener l : this.listeners) {
                    l.onScrollStateChanged(view, newState);
                }
            }

        }
    }
}
