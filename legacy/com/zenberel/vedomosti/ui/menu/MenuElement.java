package com.zenberel.vedomosti.ui.menu;

import java.io.Serializable;

/**
 * Элемент меню
 */
public interface MenuElement extends Serializable {

	/**
	 * Text shown for the item. It is null for the EMPTY filler cell.
	 */
	String getTitle();

	/**
	 * @return относительный путь элемента или null
	 */
	String getRelativePath();

	/**
	 * @return true, если элемент открывается в главном окне
	 */
	boolean shouldOpenInMain();
}
