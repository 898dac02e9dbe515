/*
 * Holder for empty-state rows; bind ignores its argument, so only the inflated layout is shown.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.view.View;

public class EmptyViewHolder extends BaseViewHolder
{
	public EmptyViewHolder(Context context, ViewType viewType, View itemView)
	{
		super(context, viewType, itemView);
	}

	@Override
	public void bind(Object object)
	{

	}
}
