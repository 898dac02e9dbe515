/*
 * Marker interface that bounds the view types `BasePresenter` can attach.
 */
package com.zenberel.vedomosti.presentation.ui.base

interface ViewContract
