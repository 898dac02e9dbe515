/*
 * Holder for load-more rows; bind ignores its argument, so the row shows just its inflated layout.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.view.View;

public class LoadMoreViewHolder extends BaseViewHolder
{

	public LoadMoreViewHolder(Context context, ViewType viewType, View itemView)
	{
		super(context, viewType, itemView);
	}

	@Override
	public void bind(Object object)
	{

	}
}
