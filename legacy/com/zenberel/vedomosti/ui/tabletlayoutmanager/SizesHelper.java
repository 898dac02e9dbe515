/*
 * Width helpers: screen width from VDApplication, and a content width that subtracts twice
 * DIP.toPx(8) from it.
 */
package com.zenberel.vedomosti.ui.tabletlayoutmanager;

import com.zenberel.utils.DIP;
import com.zenberel.vedomosti.VDApplication;

public class SizesHelper {
  public static int getScreenWidth() {
    return VDApplication.getScreenWidth();
  }

  public static int getContentWidth() {
    return getScreenWidth() - 2 * DIP.toPx(8);
  }

}
