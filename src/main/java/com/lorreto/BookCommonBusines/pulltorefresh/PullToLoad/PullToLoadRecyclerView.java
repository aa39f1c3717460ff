/*
 * A RecyclerView that wraps whatever adapter it is given in a HeaderAndFooterAdapter. It asks
 * OnLoadListener for the next page once the last data row becomes visible. Scroll callbacks and
 * setLoadEnable(true) both run checkLoad, which sets a loading flag before calling the listener.
 * No further request goes out until completeLoad clears that flag. Footers and the row click
 * listener are passed on to the wrapper.
 */
package com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.HeaderAndFooterAdapter;
import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.OnItemClickListener;

/**
 * 上拉加载的列表：最后一条露出来时（滑动或重新布局后）通知OnLoadListener加载下一页，
 * 直到completeLoad前不再通知；可加尾布局，行的点击交给OnItemClickListener
 */
public class PullToLoadRecyclerView extends RecyclerView {
    /**
     * Null until setAdapter receives a non-null adapter; footer calls made before then are
     * dropped.
     */
    private HeaderAndFooterAdapter wrapper;
    private OnLoadListener onLoadListener;
    /**
     * Kept here so that a listener set before setAdapter is passed to each new wrapper.
     */
    private OnItemClickListener onItemClickListener;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean loading;

    public PullToLoadRecyclerView(Context context) {
        this(context, null);
    }

    public PullToLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 默认竖排，页面可以换成网格；尾布局在换之前也能按列表的布局参数填充
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoad();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Creates a new wrapper for each adapter, so footers added to an earlier adapter do not
        // carry over.
        wrapper = adapter == null ? null : new HeaderAndFooterAdapter(adapter);
        if (wrapper != null) {
            wrapper.setOnItemClickListener(onItemClickListener);
        }
        super.setAdapter(wrapper);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (wrapper != null) {
            wrapper.setOnItemClickListener(onItemClickListener);
        }
    }

    /** 下拉刷新：没有用到刷新的页面都关掉它 */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        if (loadEnable) {
            // Posted so the check runs after any pending layout; a list already showing its last
            // row then loads without the user scrolling.
            post(new Runnable() {
                @Override
                public void run() {
                    checkLoad();
                }
            });
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** 这一次加载结束（count是加载到的条数），再滑到底时可以再加载 */
    public void completeLoad(int count) {
        loading = false;
    }

    public void addFooterView(View view) {
        if (wrapper != null) {
            wrapper.addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        if (wrapper != null) {
            wrapper.removeFooterView(view);
        }
    }

    private void checkLoad() {
        if (!loadEnable || loading || onLoadListener == null || wrapper == null || wrapper.getInnerCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Compares against the inner count, so footers after the data do not count as reaching the
        // end. With 20 rows, a last visible index of 19 starts a load with skip 20.
        if (last != NO_POSITION && last >= wrapper.getInnerCount() - 1) {
            // Set before the callback, so a listener that scrolls or triggers a relayout
            // synchronously cannot start a second load.
            loading = true;
            onLoadListener.onStartLoading(wrapper.getInnerCount());
        }
    }
}
