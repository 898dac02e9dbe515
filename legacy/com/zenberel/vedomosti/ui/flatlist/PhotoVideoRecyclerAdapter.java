/*
 * Reuses FlatRecyclerListAdapter unchanged, passing its constructor arguments straight through.
 */
package com.zenberel.vedomosti.ui.flatlist;

import android.content.Context;

import com.zenberel.vedomosti.model.DocumentsList;

public class PhotoVideoRecyclerAdapter extends FlatRecyclerListAdapter {
    public PhotoVideoRecyclerAdapter(Context context, DocumentsList documentsList) {
        super(context, documentsList);
    }
}
