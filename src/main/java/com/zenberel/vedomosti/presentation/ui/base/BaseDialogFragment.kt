/*
 * Dialog that hosts another fragment, named by its class in the dialog's arguments. `newInstance`
 * packs the child's class name, its arguments and a title-visibility flag into a bundle, and
 * `onCreate` unpacks them. `onViewCreated` shows or hides the title container, builds the child
 * with its no-argument constructor and adds it to the dialog's container. Views that have been
 * looked up are cached until `onDestroyView` empties the cache.
 */
package com.zenberel.vedomosti.presentation.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zenberel.utils.Log
import ru.vedomosti.android.R

class BaseDialogFragment : DialogFragment() {

    lateinit var childFragmentClassName: String
    private var showTitleContainer: Boolean = true
    private var fragmentTitle: String? = null
    lateinit var childFragment: BaseFragment


    private var childArguments: Bundle? = null

    // Views found by id, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View?>()

    private fun clearViews() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All keys are read from `arguments`, which must be set; a missing class name throws here.
        fragmentTitle = arguments!!.getString("FRAGMENT_TITLE")
        childFragmentClassName = arguments!!.getString("CHILD_FRAGMENT_CLASS_NAME")!!
        childArguments = arguments!!.getBundle("CHILD_FRAGMENT_ARGUMENTS")
        // Defaults to true when the flag is absent.
        showTitleContainer = arguments!!.getBoolean("show-customTItle-container", true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removes the dialog window's default title bar.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleContainer: RelativeLayout = getCachedView(com.zenberel.vedomosti.R.id.Q) as RelativeLayout
        titleContainer.visibility = if (showTitleContainer)
            View.VISIBLE
        else
            View.GONE
        try {
            // The named class needs a public no-argument constructor and must extend
            // `BaseFragment`. Otherwise the error is logged and the method returns without adding
            // any child.
            childFragment = Class.forName(childFragmentClassName).getConstructor().newInstance() as BaseFragment
            if (childArguments != null) {
                // The child gets back the arguments it had in `newInstance`, but only if it had
                // any.
                childFragment.arguments = childArguments
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("error while creating dialog fragment", e)
            return
        }

        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_container, childFragment)
        fragmentTransaction.commit()
    }

    /**
     * On a cache miss, it searches the current view and stores only non-null results, so an id
     * that is not found is searched again on every call. It returns null when no view exists.
     */
    open fun getCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (null == view) {
            view = this.view?.findViewById(id)
            view?.let {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {

        /**
         * Only the given fragment's class name and arguments are carried over. The instance itself
         * is not used, so its other state does not reach the dialog.
         */
        fun newInstance(childFragment: Fragment, showTitleContainer: Boolean): BaseDialogFragment {
            val f = BaseDialogFragment()
            val args = Bundle()
            args.putString("CHILD_FRAGMENT_CLASS_NAME", childFragment.javaClass.name)
            args.putBoolean("show-customTItle-container", showTitleContainer)
            if (childFragment.arguments != null) {
                args.putBundle("CHILD_FRAGMENT_ARGUMENTS", childFragment.arguments)
            }
            f.arguments = args
            return f
        }
    }
}
