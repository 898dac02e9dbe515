package com.zenberel.vedomosti.ui.documentlist.viewholders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenberel.vedomosti.VDApplication;
import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.ui.MainActivity;
import com.zenberel.vedomosti.ui.documentlist.ItemHolder;
import com.zenberel.vedomosti.utils.CenteredImageSpan;

import ru.vedomosti.android.R;

/**
 * Базовый класс холдеров, которые показыают документы.
 */
public abstract class AbstractDocumentsListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Injection runs here, so subclass view fields are filled before the subclass constructor body
     * runs. Clicks reach onClick only if the layout marks the root view clickable.
     */
    public AbstractDocumentsListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);

        if (itemView.isClickable()) {
            itemView.setOnClickListener(this);
        }
    }


    /**
     * Inits {@link AbstractDocumentsListViewHolder} by {@link ItemHolder}.
     * @param item - element which is exposed by holder
     */
    public void bind(ItemHolder item) {
        // The tag is set before bindItem, so the item is reachable from the view even if bindItem
        // throws.
        itemView.setTag(item);
        bindItem(item);
    }

    /**
     * Bind object to content of holder.
     * @param item - element to bind, wrapped in appropriate {@link ItemHolder}
     */
    protected abstract void bindItem(ItemHolder item);


    /**
     * If textView is not null - hides view if there is no text in {@param text} and show view with text, if {@param text} is not empty.
     *
     * @param textView
     * @param text
     */
    protected static void setTextOrHide(TextView textView, CharSequence text){
        // A null textView is ignored, so layouts may omit optional views.
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // Text is rendered as HTML; any spans already on the input are dropped by
                // toString().
                textView.setText(Html.fromHtml(text.toString()));
            }
        }
    }

    protected void setViewVisibility(View view, int visibility){
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        //Do nothing
    }

    /**
     * Opens fragment.
     *
     * @param fragment - Fragment to open
     * @param addToBackStack
     */
    protected void openFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        // Does nothing when there is no current MainActivity.
        MainActivity mainActivity = MainActivity.getCurrentActivity();
        if (mainActivity != null) {
            mainActivity.replaceFragment(fragment, addToBackStack, animate);
        }
    }

    /**
     * Устанавливает заголовок {@link Document документа}  {@code item}
     * в textView.
     *
     * @param textView
     * @param item     - документ, у которого нужно проставить заголовок
     */
    protected void setDocumentTitle(TextView textView, Document item) {
        // item must not be null. An empty title leaves the view's previous text in place.
        if (textView != null && !TextUtils.isEmpty(item.getTitle())) {
            int resourceId = getDocumentIconRes(item);
            if (resourceId != -1) {
                String documentTitle = Html.fromHtml(item.getTitle()).toString();
                // Three spaces are appended and the icon replaces the third. For example, a
                // 3-character title gives a 6-character string with the span on index 5, after a
                // two-space gap.
                documentTitle += "   ";
                SpannableString titleSpannableString = new SpannableString(documentTitle);
                titleSpannableString.setSpan(
                        new CenteredImageSpan(VDApplication.getContext(), resourceId), Html.fromHtml(item.getTitle()).length() + 2, Html.fromHtml(item.getTitle()).length() + 3,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(titleSpannableString);
            } else {
                textView.setText(Html.fromHtml(item.getTitle()));
            }
        }
    }

    /**
     * Возвращает id-шник ресурса с иконкой, которая размещается в заголовке.
     *
     * @param document
     * @return - -1, если иконку не рисуем
     */
    protected int getDocumentIconRes(Document document) {
        // Checks in order of precedence. A paid document with an active access right gets unlock.
        // A paid document without one is compared on expiry, or on response status when expiry is
        // unknown. An unpaid but forbidden document gets lock. -1 means no icon.
        int resourceId = -1;
        if (AccessRightsList.getInstance().getActiveAccessRight() != null && document.isPayRequired() != null && document.isPayRequired()) {
            resourceId = R.drawable.article_unlock;
        } else if (document.isPayRequired() != null && document.isPayRequired()) {
            if (document.getPayRequiredExpire() != null) {
                // Expiry at or after the server date shows lock; an earlier expiry shows unlock.
                // getServerDate() must not be null here.
                resourceId = document.getPayRequiredExpire().getTimeInMillis() >= AccessRightsList.getInstance().getServerDate().getTime() ? R.drawable.article_lock : R.drawable.article_unlock;
            } else {
                //Если не знаем дату окончания, то будем ориентироваться на response_status.
                if (document.getResponseStatus() != null && document.getResponseStatus().equalsIgnoreCase("ok")) {
                    resourceId = R.drawable.article_unlock;
                } else if (!TextUtils.isEmpty(document.getResponseStatus())) {
                    // A null or empty status leaves -1, so no icon is drawn.
                    resourceId = R.drawable.article_lock;
                }
            }
        } else if (document.isForbidden()) {
            resourceId = R.drawable.article_lock;
        }
        return resourceId;

    }

}
