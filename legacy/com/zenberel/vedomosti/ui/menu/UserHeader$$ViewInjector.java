/*
 * Binds UserHeader's three view fields by resource id through ButterKnife's Finder. reset clears
 * them again. findRequiredView fails when a view is missing from the source, and the quoted text
 * names that field in the error.
 */
package com.zenberel.vedomosti.ui.menu;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

import ru.vedomosti.android.R;

public class UserHeader$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final UserHeader target, Object source)
	{
		target.userImage = (PlaceholderImageView) finder.findRequiredView(source, R.id.userImageView, "field 'image'");
		target.userName = (TextView) finder.findRequiredView(source, R.id.userNameTextView, "field 'name'");
		target.userEmail = (TextView) finder.findRequiredView(source, R.id.userEmailTextView, "field 'email'");
	}

	public static void reset(UserHeader target)
	{
		target.userImage = null;
		target.userName = null;
		target.userEmail = null;
	}
}
