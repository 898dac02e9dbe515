/*
 * Shows a related document as one bulleted title row and opens that document when the row is
 * tapped. The constructor injects the title view and makes the holder its own row click listener.
 * bind stores the document that onClick later opens.
 */
package com.zenberel.vedomosti.ui.document.viewholders;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.ui.BaseActivity;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.document.DocumentFragment;

import ru.vedomosti.android.R;

public class AlsoInRubricViewHolder extends ArticleItemViewHolder implements View.OnClickListener
{
	TextView title;

	private Document document;

	public AlsoInRubricViewHolder(View view)
	{
		super(view);
		ButterKnife.inject(this, view);
		view.setOnClickListener(this);
	}

	@Override
	public void bind(Object obj)
	{
		// Kept so onClick knows which document to open.
		document = (Document) obj;

		SpannableString str = new SpannableString(document.getTitle());
		// The bullet span covers the whole title, from 0 to its length, with an 8dp gap and the
		// casal color.
		str.setSpan(new BulletSpan(DIP.toPx(8), itemView.getResources().getColor(R.color.casal)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		title.setText(str);
	}

	@Override public void onClick(View v)
	{
		// Taps do nothing unless the current activity is a MainActivity, and the instanceof test
		// also rejects null.
		if (BaseActivity.getCurrentActivity() instanceof MainActivity)
		{
			MainActivity mainActivity = (MainActivity) BaseActivity.getCurrentActivity();

			if (mainActivity != null)
				mainActivity.replaceFragment(DocumentFragment.newInstance(document), true);
		}
	}
}
