/*
 * Process-wide holder of the menu selection. selectElement records the previous and new element,
 * logs the new title to analytics and walks the selection listeners in order. setSelectedElement
 * changes only the current element and informs the single MenuListener, leaving previousElement
 * and the selection listeners alone. The listener list is guarded by a lock on the MainMenu class.
 */
package com.zenberel.vedomosti.ui.menu;

import com.zenberel.vedomosti.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Главное меню приложения
 */
public class MainMenu {

	private static MainMenu instance;

	/**
	 * Starts on MAIN, so a selection exists before any click; previousElement stays null until the
	 * first selectElement.
	 */
	private MenuElement selectedElement = StaticMenuItem.MAIN;
	private MenuElement previousElement;
	private List<OnMenuElementSelectedListener> elementListeners = new ArrayList<>();;

	private MenuListener menuListener;

	private MainMenu() {
	}

	public static MainMenu getInstance() {
		if (instance == null) {
			instance = new MainMenu();
		}
		return instance;
	}

	/**
	 * Re-adding a listener that is already registered moves it to the end of the notification
	 * order.
	 */
	public void addElementSelectedListener(OnMenuElementSelectedListener listener) {
		synchronized (MainMenu.class) {
			// Убираем объект из списка, чтобы не допустить повторного добавления
			elementListeners.remove(listener);
			elementListeners.add(listener);
		}
	}

	public void removeElementSelectedListener(OnMenuElementSelectedListener listener) {
		synchronized (MainMenu.class) {
			elementListeners.remove(listener);
		}
	}

	public void setSelectedElement(MenuElement element) {
		selectedElement = element;
		if (menuListener != null) {
			menuListener.onElementChanged(element);
		}
	}

	public MenuElement getSelectedElement() {
		return selectedElement;
	}

	public MenuElement getPreviousElement() {
		return previousElement;
	}

	/**
	 * Only one listener is kept; a new call replaces the previous one.
	 */
	public void setMenuListener(MenuListener listener) {
		this.menuListener = listener;
	}

	public void selectElement(MenuElement element) {
		previousElement = selectedElement;
		selectedElement = element;

		Analytics.trackFbEvent(Analytics.FbEvent.MENU_SELECTED, Analytics.FbEventParam.RUBRIC, selectedElement.getTitle());

		synchronized (MainMenu.class) {
			for (OnMenuElementSelectedListener listener : elementListeners) {
				// A true result ends the loop, so listeners further down the list do not hear of
				// this selection.
				if (listener.onMenuElementSelected(element)) {
					return;
				}
			}
		}
	}

	/**
	 * Интерфейс для слушателя выбора элемента меню
	 */
	public interface OnMenuElementSelectedListener {

		/**
		 * @param element Выбранный элемент меню
		 * @return true прекратить обработку событий, false пробрасывать событие дальше по цепочке
		 */
		boolean onMenuElementSelected(MenuElement element);
	}

	/**
	 * Интерфейс для слушателя изменения выбранного элемента меню
	 */
	public interface MenuListener {

		void onElementChanged(MenuElement element);

	}
}
