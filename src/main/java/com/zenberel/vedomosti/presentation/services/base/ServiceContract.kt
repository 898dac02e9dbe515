/*
 * Empty marker interface bounding which service types a presenter may hold.
 */
package com.zenberel.vedomosti.presentation.services.base

interface ServiceContract
