package com.zenberel.vedomosti.ui.menu;

/**
 * Fixed main menu entries; both MenuElement getters return null for every value.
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
}
