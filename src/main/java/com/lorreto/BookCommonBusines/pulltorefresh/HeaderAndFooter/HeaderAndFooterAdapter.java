/*
 * Wraps another RecyclerView adapter and appends footer views after its rows. Positions below the
 * inner count go to the inner adapter, and the rest map to footers in insertion order. Any change
 * the inner adapter reports is re-announced as a full refresh of the wrapper. Each bound data row
 * gets a click listener that reports its current position. When the wrapper is attached to a grid,
 * footers span the whole row.
 */
package com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给列表的适配器加尾布局（如"已加载全部"），并把行的点击交给OnItemClickListener；
 * 网格里尾布局占满一行
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A footer's view type is this base plus the footer's index, so inner view types must stay
     * below it or onCreateViewHolder may mistake them for footers.
     */
    private static final int FOOTER_TYPE = 0x40000000;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    @SuppressWarnings("rawtypes")
    public HeaderAndFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Every kind of inner change becomes notifyDataSetChanged, because the wrapper's own
        // observers would otherwise never hear of inner updates.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addFooterView(View view) {
        // Adding the same view twice is ignored.
        if (!footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getInnerCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int count = inner.getItemCount();
        // Example: with an inner count of 5 and two footers, positions 5 and 6 get the types
        // FOOTER_TYPE and FOOTER_TYPE + 1.
        return position < count ? inner.getItemViewType(position) : FOOTER_TYPE + position - count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the type back into a footer index; the holder just wraps the stored footer view.
        if (viewType >= FOOTER_TYPE && viewType - FOOTER_TYPE < footers.size()) {
            return new RecyclerView.ViewHolder(footers.get(viewType - FOOTER_TYPE)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding and get no click listener.
        if (position >= inner.getItemCount()) {
            return;
        }
        inner.onBindViewHolder(holder, position);
        // Set on every bind. The position is read at click time, so a row that has moved since
        // binding reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // Skips clicks on rows that are being removed or that now fall among the footers.
                if (onItemClickListener != null && at != RecyclerView.NO_POSITION && at < inner.getItemCount()) {
                    onItemClickListener.OnItemClick(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only a layout manager already set when the adapter is attached gets the span lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data rows take one span and footers take all spans; for example, with three
                    // columns a footer is 3 spans wide.
                    return position < inner.getItemCount() ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
