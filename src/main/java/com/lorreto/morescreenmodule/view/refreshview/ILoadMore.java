package com.lorreto.morescreenmodule.view.refreshview;

/**
 * 加载更多
 */
public interface ILoadMore {
	/** 开始加载更多 */
	void startLoadMore();

	/** 完成本次加载更多 */
	void completeLoadMore();
}
