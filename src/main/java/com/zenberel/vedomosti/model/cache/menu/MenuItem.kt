/*
 * Serializable common supertype that lets application, rubric and project entries share one menu
 * list.
 */
package com.zenberel.vedomosti.model.cache.menu

import java.io.Serializable

abstract class MenuItem : Serializable
