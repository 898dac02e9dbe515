/*
 * Pages a slider over a fixed set of views: the page count comes from a copy of the document list,
 * while each page is the view added with addView at the same index. A view must be added for each
 * document before the pager builds that page, or views.get throws.
 */
package com.zenberel.vedomosti.ui.documentlist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenberel.vedomosti.model.documents.Document;

import java.util.ArrayList;
import java.util.List;

public class SliderPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<View> views = new ArrayList<View>();
    private ArrayList<Document> documents;

    public SliderPagerAdapter(Context context, List<Document> documents) {
        this.documents = new ArrayList<Document>(documents);
        this.context = context;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views stay in the list after destroyItem, so the same view is added again when its page
        // comes back.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    public void addView(View view) {
        views.add(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps existing pages in place on notifyDataSetChanged.
        return POSITION_UNCHANGED;
    }
}
