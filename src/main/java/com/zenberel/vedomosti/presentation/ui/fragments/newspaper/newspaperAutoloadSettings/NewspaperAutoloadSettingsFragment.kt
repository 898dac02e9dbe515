/*
 * Shows a yes/no choice for automatic download and passes the tap to an injected presenter that
 * saves it and later closes the screen. In onCreate the presenter is injected and attached, so it
 * exists before any view does. onViewCreated wires the two image buttons. Each click handler shows
 * its own caption with a fade-in animation, hides the other caption, makes its button the only
 * selected one, then calls the presenter. onDestroyView cancels the presenter's pending close.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R.id.noButton
import com.zenberel.vedomosti.R.id.noText
import com.zenberel.vedomosti.R.id.yesButton
import com.zenberel.vedomosti.R.id.yesText
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import ru.vedomosti.android.R
import javax.inject.Inject

class NewspaperAutoloadSettingsFragment : BaseFragment(), ViewContract {

    @Inject
    lateinit var presenter: NewspaperAutoloadSettingsPresenter

    companion object {

        fun create() = NewspaperAutoloadSettingsFragment()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: presenter is lateinit, and reading it before this line throws
        // UninitializedPropertyAccessException.
        fragmentComponent.injectNewspaperAutoloadSettingsFragment(this)
        // Attached once per fragment instance, not once per view, so a recreated view talks to the
        // same presenter.
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.newspaper_autodownload_fragment, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A close still pending would pop the screen beneath this one.
        presenter.cancelJob()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set again each time the view is recreated, because the old buttons are
        // gone with the old view.
        requireView().findViewById<ImageButton>(yesButton).setOnClickListener {onYesButtonClick()}
        requireView().findViewById<ImageButton>(noButton).setOnClickListener {onNoButtonClick()}

    }

    private fun onYesButtonClick() {
        // fillAfter keeps the animation's last frame after it ends, so the caption does not jump
        // back to its start state.
        val anim1 = AnimationUtils.loadAnimation(VDApplication.instance!!, R.anim.fade_in_from_bottom)
        anim1.fillAfter = true
        requireView().findViewById<TextViewPlus>(yesText).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the hidden caption's space, so the layout does not
        // shift when the choice changes.
        requireView().findViewById<TextViewPlus>(noText).visibility = View.INVISIBLE
        requireView().findViewById<TextViewPlus>(yesText).startAnimation(anim1)
        // Selection is exclusive: after either handler exactly one of the two buttons is selected.
        requireView().findViewById<ImageButton>(yesButton).isSelected = true
        requireView().findViewById<ImageButton>(noButton).isSelected = false
        // The presenter is told last, after the UI already shows the choice, so the one-second
        // close starts with the caption already visible.
        presenter.onYesClicked()
    }

    private fun onNoButtonClick() {
        val anim1 = AnimationUtils.loadAnimation(VDApplication.instance!!, R.anim.fade_in_from_bottom)
        anim1.fillAfter = true
        requireView().findViewById<TextViewPlus>(yesText).visibility = View.INVISIBLE
        requireView().findViewById<TextViewPlus>(noText).visibility = View.VISIBLE
        requireView().findViewById<TextViewPlus>(noText).startAnimation(anim1)
        requireView().findViewById<ImageButton>(noButton).isSelected = true
        requireView().findViewById<ImageButton>(yesButton).isSelected = false
        presenter.onNoClicked()
    }

}
