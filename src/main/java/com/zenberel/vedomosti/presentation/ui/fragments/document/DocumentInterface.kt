/*
 * Contract through which the document presenter drives its screen. DocumentView extends the
 * updatable-recycler view with calls to show a regular or multimedia document, report favourite
 * add/remove results, show sharing, ask for authorization and report a comments error.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document

import com.zenberel.vedomosti.model.cache.openedDocument.OpenedDocument
import com.zenberel.vedomosti.presentation.social.SharePopupHelper
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerInterface
import com.zenberel.vedomosti.presentation.ui.fragments.document.recycler.adapters.BaseDocumentAdapter

interface DocumentInterface {
    interface DocumentView : UpdatableRecyclerInterface.UpdatableRecyclerView {
        fun showShareDialog(shareInfo: SharePopupHelper.ShareInfo, shareEvents: SharePopupHelper.ShareEvents)

        fun showFavoriteRemoveSuccess()

        fun showFavoriteAddSuccess()

        fun showFavoriteRemoveFail()

        fun showAuthorizationNeeded()

        fun showFavorite(favorite: Boolean)

        /**
         * DocumentFragment meets this by routing the host bottom bar's font, share and favourite
         * clicks back to the presenter.
         */
        fun setBottomBarListener()

        fun showFavoriteAddFail()

        fun showDocument(openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents)

        fun showMultimediaDocument(openedDocument: OpenedDocument, boxEvents: BaseDocumentAdapter.ListModel.BoxEvents)

        fun showCommentsError()
    }
}
