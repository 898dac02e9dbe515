/*
 * Shows the registration-complete layout and hands the continue tap to the sign-up presenter,
 * which pops the back stack. In onCreate, the fragment is injected and then attaches itself to
 * that presenter. The button listener is wired in onViewCreated, once the inflated view exists.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.base.ViewContract
import ru.vedomosti.android.R
import javax.inject.Inject

class SignUpCompleteFragment : BaseFragment(), ViewContract {
    @Inject
    lateinit var presenter: SignUpPresenter

    companion object {
        fun create(): SignUpCompleteFragment {
            return SignUpCompleteFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is lateinit and reading it
        // uninjected throws.
        fragmentComponent.injectSignUpCompleteFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.registration_complete_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads this.view, which is set once onCreateView has returned. If the button is absent,
        // the null-aware call just leaves no listener.
        this.view?.findViewById<Button>(com.zenberel.vedomosti.R.id.continueButton)?.setOnClickListener {
            onContinueClicked(it)
        }
    }

    private fun onContinueClicked(view: View) {
        presenter.openNextScreen()
    }
}
