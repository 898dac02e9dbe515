/*
 * Lists the ad slots, each with one ad unit path for phones, one for tablets and a deferred flag.
 * getAdUnitPath picks the path on every call from VDApplication.isTablet(), so the choice follows
 * that method and is not fixed when the enum is created.
 */
package com.zenberel.vedomosti.presentation.ui.views.ads;

import com.zenberel.vedomosti.VDApplication;

public enum AdPlacement {
    MAIN_TOP(
            "/NETWORK_CODE/Phone-Rubric-Top-Banner",
            "/NETWORK_CODE/Tablet-Rubric-Top-Banner"
    ),

    MAIN_MIDDLE(
            "/NETWORK_CODE/Phone-Rubric-Middle-Banner",
            "/NETWORK_CODE/Tablet-Rubric-Middle-Banner"
    ),

    MAIN_BOTTOM(
            "/NETWORK_CODE/Phone-Rubric-Bottom-Banner",
            "/NETWORK_CODE/Tablet-Rubric-Bottom-Banner"
    ),

    DOCUMENT_TOP(
            "/NETWORK_CODE/Phone-Material-Top-Banner",
            "/NETWORK_CODE/Tablet-Material-Top-Banner"
    ),

    /**
     * Only DOCUMENT_MIDDLE and DOCUMENT_BOTTOM pass true for deferred; every other constant uses
     * the two-argument constructor, which sets it false.
     */
    DOCUMENT_MIDDLE(
            "/NETWORK_CODE/Phone-Material-Middle-Banner",
            "/NETWORK_CODE/Tablet-Material-Middle-Banner",
            true
    ),

    DOCUMENT_BOTTOM(
            "/NETWORK_CODE/Phone-Material-Bottom-Banner",
            "/NETWORK_CODE/Tablet-Material-Bottom-Banner",
            true
    ),

    /**
     * FULLSCREEN_STARTUP and FULLSCREEN_PAGER share the same two paths, so the same unit is
     * requested for both and only the constant itself tells them apart.
     */
    FULLSCREEN_STARTUP(
            "/NETWORK_CODE/PhoneFullscreen",
            "/NETWORK_CODE/TabletFullscreen"
    ),

    FULLSCREEN_PAGER(
            "/NETWORK_CODE/PhoneFullscreen",
            "/NETWORK_CODE/TabletFullscreen"
    );

    /**
     * The ad unit path.
     */
    private String phonePath;
    /**
     * Returned instead of phonePath when VDApplication.isTablet() is true.
     */
    private String tabletPath;

    private boolean deferred;

    private AdPlacement(String phonePath, String tabletPath) {
        this.phonePath = phonePath;
        this.tabletPath = tabletPath;
        this.deferred = false;
    }

    private AdPlacement(String phonePath, String tabletPath, boolean deferred) {
        this.phonePath = phonePath;
        this.tabletPath = tabletPath;
        this.deferred = deferred;
    }

    /**
     * Example: DOCUMENT_TOP on a tablet returns its Tablet-Material-Top-Banner path, and on a
     * phone its Phone-Material-Top-Banner path.
     */
    public String getAdUnitPath() {
        return VDApplication.isTablet() ? tabletPath : phonePath;
    }

    public boolean isDeferred() {
        return deferred;
    }
}
