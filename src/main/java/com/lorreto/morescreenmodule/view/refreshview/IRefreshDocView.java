/*
 * Supplies header and footer views used for refreshing and loading more.
 */
package com.lorreto.morescreenmodule.view.refreshview;

import android.view.View;

public interface IRefreshDocView {
	View getRefreshHeaderView();

	View getLoadMoreFooterView();
}
