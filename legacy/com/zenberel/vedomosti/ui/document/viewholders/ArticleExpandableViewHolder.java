package com.zenberel.vedomosti.ui.document.viewholders;

import android.view.View;

import com.zenberel.vedomosti.model.boxes.ExpandableBox;
import com.zenberel.vedomosti.ui.ExpandableContainer;

/**
 * Base holder for expandable boxes. bind here only keeps the box for expand state, so subclasses supply the binding.
 */
public abstract class ArticleExpandableViewHolder extends ArticleItemViewHolder implements ExpandableContainer.ExpandableContainerListener
{

	public ArticleExpandableViewHolder(View itemView)
	{
		super(itemView);
	}

	@Override
	public void bind(Object obj) {
		expandableBox = obj instanceof ExpandableBox ? (ExpandableBox) obj : null;
	}

	private ExpandableBox expandableBox;

	@Override
	public void onExpandChanged(boolean expanded)
	{
		if (expandableBox != null)
			expandableBox.setExpanded(expanded);
	}
}
