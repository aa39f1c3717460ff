/*
 * Callback for a click on a data row, given its position among the data rows.
 */
package com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter;

/**
 * 点了列表的第position条数据（不算尾布局）
 */
public interface OnItemClickListener {
    void OnItemClick(int position);
}
