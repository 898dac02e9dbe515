/*
 * Holder for divider rows; bind ignores its argument, so the row shows only its inflated layout.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.view.View;

public class DividerViewHolder extends BaseViewHolder
{
	public DividerViewHolder(Context context, ViewType viewType, View itemView)
	{
		super(context, viewType, itemView);
	}

	@Override
	public void bind(Object object)
	{

	}
}
