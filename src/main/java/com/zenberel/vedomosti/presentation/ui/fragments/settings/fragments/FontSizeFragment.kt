/*
 * Lets the user choose the app font size on a seek bar whose positions are the ordinals of
 * SettingsUseCase.FontSize. The presenter reads or selects a size and calls showFontSize back,
 * which moves the bar, shows the size's name and rescales the sample texts.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.domain.SettingsUseCase
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsInterface
import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsPresenter

class FontSizeFragment : BaseFragment(), SettingsInterface.FontSizeView {
    lateinit var presenter: SettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectFontSizeFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ru.vedomosti.android.R.layout.font_size_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These two texts stay at 20dp with the MINIMUM and LARGEST scales, marking the ends of
        // the range whatever size is chosen.
        requireView().findViewById<TextViewPlus>(R.id.H0).setTextSizeAppScaled(DIP.toPx(20), SettingsUseCase.FontSize.MINIMUM.scale)
        requireView().findViewById<TextViewPlus>(R.id.B0).setTextSizeAppScaled(DIP.toPx(20), SettingsUseCase.FontSize.LARGEST.scale)
        // One seek bar step per available font size
        requireView().findViewById<SeekBar>(R.id.h0).max = SettingsUseCase.FontSize.values().size - 1
        // Loaded before the listener is attached, so the initial progress set by showFontSize does
        // not call changeFontSize.
        presenter.loadFontSize()
        requireView().findViewById<SeekBar>(R.id.h0).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // fromUser is ignored, so programmatic changes also re-select the size;
                    // showFontSize then sets the same progress, which raises no new callback.
                    presenter.changeFontSize(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            },
        )
    }

    override fun showFontSize(fontSize: SettingsUseCase.FontSize) {
        // The ordinal doubles as the seek bar position, within the 0 to values().size - 1 range
        // set above.
        requireView().findViewById<SeekBar>(R.id.h0).progress = fontSize.ordinal
        requireView().findViewById<TextViewPlus>(R.id.i0).setText(fontSize.nameRes)
        // Each sample keeps its own base size, 27, 20 or 18 dp converted to pixels, with the
        // chosen scale applied, so their proportions stay the same.
        requireView().findViewById<TextViewPlus>(R.id.j2).setTextSizeAppScaled(DIP.toPx(27), fontSize.scale)
        requireView().findViewById<TextViewPlus>(R.id.h2).setTextSizeAppScaled(DIP.toPx(20), fontSize.scale)
        requireView().findViewById<TextViewPlus>(R.id.L).setTextSizeAppScaled(DIP.toPx(18), fontSize.scale)
    }

    companion object {
        fun newInstance() = FontSizeFragment()
    }
}
