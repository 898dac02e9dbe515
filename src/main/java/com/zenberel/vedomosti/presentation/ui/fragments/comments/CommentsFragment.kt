package com.zenberel.vedomosti.presentation.ui.fragments.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenberel.vedomosti.domain.CommentsUseCase
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.presentation.ui.base.updatableRecycler.UpdatableRecyclerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.adapter.CommentsRecyclerAdapter
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_comments.*
import ru.vedomosti.android.R

class CommentsFragment : UpdatableRecyclerFragment(), CommentsInterface.CommentsView {

    companion object {

        /**
         * The keys written here must match the ones read in onViewCreated; this is the only shown
         * place that supplies them.
         */
        fun newInstance(listElement: ListElement, commentsCount: Int): CommentsFragment {
            val fragment = CommentsFragment()

            val args = Bundle()
            args.putSerializable("list_element", listElement)
            args.putInt("comments_count", commentsCount)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: CommentsPresenter

    private var adapter: CommentsRecyclerAdapter? = null
    private var optionsMenu: Menu? = null
    private var refreshItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentComponent.injectCommentsFragment(this)
        // The presenter is attached before any view exists; it gets the article and count only
        // later, in onViewCreated.
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        commentsRecyclerView.layoutManager = LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false)

        // Both arguments are force-unwrapped and cast, so the fragment must be created through
        // newInstance.
        presenter.setup(arguments!!.getSerializable("list_element") as ListElement, arguments!!.getInt("comments_count"))

        sendCommentButton.setOnClickListener {
            presenter.sendComment(commentEditText.text.toString())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing before inflating keeps sort and refresh items from being added twice when the
        // menu is rebuilt.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        // Kept so the sort setters can update check marks; calls made before the menu exists are
        // ignored by the safe calls.
        optionsMenu = menu
        inflater.inflate(R.menu.comments, menu)
        refreshItem = menu.findItem(R.id.refreshButton)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.allSort -> presenter.onAllSortSelected()
            R.id.popularSort -> presenter.onPopularSortSelected()
            R.id.newSort -> presenter.onNewSortSelected()
            R.id.refreshButton -> presenter.refresh()
        }
        // Every item counts as handled, including ids not listed above.
        return true
    }

    override fun showLoadError() {
        Toast.makeText(activityContext, R.string.comments_failed_load, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu is never called and the sort menu stays empty.
        setHasOptionsMenu(true)

        val view: View = inflater.inflate(R.layout.fragment_comments, container, false)
        // The inflated layout is wrapped in a new SwipeRefreshLayout, which becomes the fragment's
        // root view.
        swipeToRefreshLayout = SwipeRefreshLayout(activityContext, null)
        swipeToRefreshLayout.addView(view)
        swipeToRefreshLayout.visibility = View.VISIBLE
        return swipeToRefreshLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showComments(listElement: ListElement, commentsCount: Int, commentsEvents: CommentsRecyclerAdapter.CommentsEvents, sort: CommentsUseCase.Sort) {
        // The adapter is built only once. Later calls change only the header's count and sort and
        // keep the loaded rows.
        if (commentsRecyclerView.adapter == null) {
            adapter = CommentsRecyclerAdapter(activityContext, listElement, commentsCount, commentsEvents, sort)
            commentsRecyclerView.adapter = adapter
        } else {
            adapter!!.updateSort(commentsCount, sort)
        }

    }

    override fun setCommentsList(commentsList: List<Comment>) {
        // This must follow showComments, because before that the adapter is null.
        adapter!!.setComments(commentsList)
    }

    override fun setPopularSortChecked(isCheked: Boolean) {
        optionsMenu?.findItem(R.id.popularSort)?.isChecked = isCheked
    }

    override fun setNewSortChecked(isCheked: Boolean) {
        optionsMenu?.findItem(R.id.newSort)?.isChecked = isCheked
    }

    override fun setAllSortChecked(isCheked: Boolean) {
        optionsMenu?.findItem(R.id.allSort)?.isChecked = isCheked
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        refreshItem?.isEnabled = isEnabled
    }

}
