/*
 * FrameLayout holding the three views that its ViewInjector fills; its only constructor passes a
 * null Context.
 */
package com.zenberel.vedomosti.ui.menu;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenberel.vedomosti.ui.PlaceholderImageView;

public class UserHeader extends FrameLayout
{
	PlaceholderImageView userImage;

	TextView userName;

	TextView userEmail;

	protected UserHeader()
	{
		super(null);
	}
}
