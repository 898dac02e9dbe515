/*
 * Callback that is handed an AccessRight once one has been acquired.
 */
package com.zenberel.vedomosti.model.subscriptions;

public interface AccessRightListener {
    void onAccessRightAcquired(AccessRight obj);
}
