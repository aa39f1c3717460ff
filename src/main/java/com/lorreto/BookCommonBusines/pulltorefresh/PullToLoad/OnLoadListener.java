/*
 * Callback asking for the next page, given how many data rows are already shown.
 */
package com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad;

/**
 * 列表滑到底，该加载下一页了；skip是已有的条数
 */
public interface OnLoadListener {
    void onStartLoading(int skip);
}
