// Stand-in for the list library com.jcodecraeer.xrecyclerview, which no registry serves.
// A RecyclerView with a pull-to-refresh header (always the first row, so the caller's rows start
// at 1) and a load-more footer: a pull down at the top calls onRefresh, coming to rest at the last
// row calls onLoadMore until setNoMore(true). The inner adapter's notifications pass on unshifted.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int PULL_DISTANCE = 120;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData, isNoMore, refreshing;
    private float downY = -1;
    private LoadingListener mLoadingListener;
    private Adapter innerAdapter;
    private final TextView refreshHeader;
    private final LoadingMoreFooter footView;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The refresh header is a plain text row here that is only shown or hidden; the library's
        // header shows an arrow and a progress indicator and grows with the drag.
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshHeader.setVisibility(GONE);
        footView = new LoadingMoreFooter(context);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            footView.setState(LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setVisibility(GONE);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footView.setState(isNoMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        innerAdapter = adapter;
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapper.notifyItemMoved(fromPosition, toPosition);
            }
        });
        super.setAdapter(wrapper);
    }

    @Override
    public Adapter getAdapter() {
        return innerAdapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 || position == wrapper.getItemCount() - 1 ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isNoMore || refreshing) {
            return;
        }
        LayoutManager layout = getLayoutManager();
        // Only linear and grid layout managers start a load here; the library also starts one from
        // a StaggeredGridLayoutManager's last visible positions.
        if (layout instanceof LinearLayoutManager
                && ((LinearLayoutManager) layout).findLastVisibleItemPosition() >= wrapper.getItemCount() - 2) {
            isLoadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && mLoadingListener != null && !refreshing && !canScrollVertically(-1)) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY >= 0 && e.getRawY() - downY > 0) {
                        refreshHeader.setText(e.getRawY() - downY > PULL_DISTANCE ? "释放立即刷新" : "下拉刷新");
                        refreshHeader.setVisibility(VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (downY >= 0 && e.getRawY() - downY > PULL_DISTANCE) {
                        refreshing = true;
                        refreshHeader.setText("正在刷新...");
                        mLoadingListener.onRefresh();
                    } else {
                        refreshHeader.setVisibility(GONE);
                    }
                    downY = -1;
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    private final Adapter<ViewHolder> wrapper = new Adapter<ViewHolder>() {
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ViewHolder(refreshHeader) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footView) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position < getItemCount() - 1) {
                innerAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            return innerAdapter == null ? 2 : innerAdapter.getItemCount() + 2;
        }
    };

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
