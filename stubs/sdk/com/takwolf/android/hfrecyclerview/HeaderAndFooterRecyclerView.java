// Stand-in for HeaderAndFooterRecyclerView (com.takwolf.android:hfrecyclerview, not served on Maven Central):
// a RecyclerView that shows header views above and footer views below the items of its adapter.
package com.takwolf.android.hfrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter set here is wrapped so headers and footers take an extra row each end while there
 * are any; getAdapter() returns the adapter that was set.
 */
public class HeaderAndFooterRecyclerView extends RecyclerView {
    protected final LinearLayout headerContainer;
    protected final LinearLayout footerContainer;
    protected final ProxyAdapter proxyAdapter = new ProxyAdapter();

    public HeaderAndFooterRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderAndFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerContainer = newContainer(context);
        footerContainer = newContainer(context);
    }

    static LinearLayout newContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        return footerContainer;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
        proxyAdapter.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        headerContainer.removeView(view);
        proxyAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerContainer.addView(view);
        proxyAdapter.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        footerContainer.removeView(view);
        proxyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        proxyAdapter.setInner(adapter);
        super.setAdapter(adapter == null ? null : proxyAdapter);
    }

    @Override
    public Adapter getAdapter() {
        return proxyAdapter.inner;
    }

    static class ContainerHolder extends ViewHolder {
        ContainerHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rows: [header container] + inner items + [footer container]; the containers are rows only
     * while they hold a view.
     */
    protected class ProxyAdapter extends Adapter<ViewHolder> {
        static final int TYPE_HEADER = Integer.MIN_VALUE;
        static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

        Adapter inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerRows(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerRows(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerRows(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerRows(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        void setInner(Adapter adapter) {
            if (inner != null) {
                inner.unregisterAdapterDataObserver(observer);
            }
            inner = adapter;
            if (inner != null) {
                inner.registerAdapterDataObserver(observer);
            }
            notifyDataSetChanged();
        }

        int headerRows() {
            return headerContainer.getChildCount() > 0 ? 1 : 0;
        }

        int footerRows() {
            return footerContainer.getChildCount() > 0 ? 1 : 0;
        }

        int innerCount() {
            return inner == null ? 0 : inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerRows() + innerCount() + footerRows();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerRows()) {
                return TYPE_HEADER;
            }
            if (position >= headerRows() + innerCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position - headerRows());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                LinearLayout container = viewType == TYPE_HEADER ? headerContainer : footerContainer;
                if (container.getParent() instanceof ViewGroup) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                return new ContainerHolder(container);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!(holder instanceof ContainerHolder)) {
                inner.onBindViewHolder(holder, position - headerRows());
            }
        }

        /** The inner adapter learns of its list too, as it would when set on the list itself. */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (inner != null) {
                inner.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (inner != null) {
                inner.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof ContainerHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof ContainerHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof ContainerHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }
    }
}
