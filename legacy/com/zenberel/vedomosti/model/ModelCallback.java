package com.zenberel.vedomosti.model;

/**
 * Выполняется по завершению обновления или ленивой загрузки модели.
 */
public interface ModelCallback<T extends UpdatableModel> {
    /**
     * @param successful Результат обновления
     * @param model Загруженная модель
     */
    void onActionCompleted(boolean successful, T model);
}
