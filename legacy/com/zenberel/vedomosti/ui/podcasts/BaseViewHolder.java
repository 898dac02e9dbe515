/*
 * Common base for podcast list row holders: keeps the Context and ViewType for subclasses, which
 * fill their views from a row object in bind.
 */
package com.zenberel.vedomosti.ui.podcasts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder
{
	protected Context context;
	protected ViewType viewType;
	public BaseViewHolder(Context context, ViewType viewType, View itemView)
	{
		super(itemView);

		this.context = context;
		this.viewType = viewType;
	}

	public abstract void bind(Object object);
}
