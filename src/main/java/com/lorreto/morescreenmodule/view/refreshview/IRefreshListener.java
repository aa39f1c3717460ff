/*
 * Callbacks for starting a pull-down refresh or loading more data.
 */
package com.lorreto.morescreenmodule.view.refreshview;

public interface IRefreshListener {
	/**
	 * 下拉刷新
	 */
	public void onRefresh();

	/**
	 * 加载更多
	 */
	public void onLoadMore();
}
