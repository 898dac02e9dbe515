package com.zenberel.vedomosti.ui.menu;

/**
 * Fixed main menu entries; both MenuElement text getters return null for every value, and each
 * opens in the main window.
 */
public enum MainMenuItem implements MenuElement
{
	LOGIN, SETTINGS, PROFILE, FAVOURITE;

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public String getRelativePath()
	{
		return null;
	}

	@Override
	public boolean shouldOpenInMain()
	{
		return true;
	}
}
