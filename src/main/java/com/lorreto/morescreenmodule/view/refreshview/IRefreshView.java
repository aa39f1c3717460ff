package com.lorreto.morescreenmodule.view.refreshview;

/**
 * 刷新view接口
 */
public interface IRefreshView{
	// -----------------刷新接口

	/** 开始刷新 */
	void startRefresh();

	/** 启用刷新 */
	void enableRefresh();

	/** 禁用刷新 */
	void disableRefresh();

	/** 完成刷新 */
	void completeRefresh();

	// -----------------加载更多接口

	/** 启用加载更多 */
	void enableLoadMore();

	/** 禁用加载更多 */
	void disableLoadMore();

	/** 加载更多 */
	void startLoadMore();

	/** 完成加载更多 */
	void completeLoadMore();

	// -------------------其他接口

	/** 自定义刷新的 HeadView 和 FooterView */
	void setCustomedHeadFooter(IRefreshDocView doView);

	/** 设置是否后续还有数据 */
	void setHasMore(boolean hasMore);

	/** 是否还有后续数据 */
	boolean hasMore();

	/** 设置加载完毕 */
	void setLoadMoreComplete(boolean isComplete);
}
