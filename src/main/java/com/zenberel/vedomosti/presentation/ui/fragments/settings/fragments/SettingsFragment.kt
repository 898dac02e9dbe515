/*
 * Main settings screen: wires each entry and switch to a SettingsPresenter action and shows the
 * stored switch states, the contact phone and the app version. The fragment attaches to the
 * presenter in onCreate. onViewCreated attaches listeners in setupViews before loadSettings fills
 * in values, so a switch whose checked state changes on load fires its listener and writes the
 * same value back, and the rotation switch also calls refreshMain.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.zenberel.utils.Log
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.VDApplication
import com.zenberel.vedomosti.presentation.ui.base.BaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsInterface
import com.zenberel.vedomosti.presentation.ui.fragments.settings.SettingsPresenter
import com.zenberel.vedomosti.presentation.ui.views.SettingsEntry

class SettingsFragment : BaseFragment(), SettingsInterface.MainSettings {
    lateinit var presenter: SettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectSettingsFragment(this)
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(ru.vedomosti.android.R.layout.settings_fragment, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        presenter.loadSettings()
    }

    /**
     * Reapplies the activity's screen orientation after the rotation setting changes; skipped when
     * there is no main activity.
     */
    override fun refreshMain() {
        val mainActivity = mainActivity
        mainActivity?.applyScreenOrientation()
    }

    override fun showPhone(phone: String) {
        // The phone text is a child of the X1 entry, found through the entry's findCachedView.
        val contactPhone = requireView().findViewById<SettingsEntry>(R.id.X1).findCachedView(R.id.u0) as TextViewPlus
        contactPhone.text = phone
    }

    override fun setPushSwitch(enabled: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.P1).isChecked = enabled
    }

    override fun setAutorotateSwitch(enabled: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.R1).isChecked = enabled
    }

    private fun setupViews() {
        // R1 is wired to setAutorotateEnabled only when isPushAvailable; otherwise no listener is
        // set on R1 and the Q1 entry is hidden.
        if (VDApplication.isPushAvailable) {
            requireView().findViewById<SwitchCompat>(R.id.R1).setOnCheckedChangeListener { _, isChecked ->
                presenter.setAutorotateEnabled(isChecked)
            }
        } else {
            requireView().findViewById<SettingsEntry>(R.id.Q1).visibility = View.GONE
        }
        try {
            // Reads this app's own package info for the version line; if the lookup fails, the
            // warning is logged and the text view keeps its layout text.
            val pInfo = activityContext
                .packageManager
                .getPackageInfo(activityContext.packageName, 0)
            requireView().findViewById<TextViewPlus>(R.id.s2).text = getString(
                ru.vedomosti.android.R.string.app_version_build_number,
                pInfo.versionName,
                pInfo.versionCode,
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("Failed to get package info", e)
        }
        // The entry taps below only forward to the presenter, which routes to the matching screen,
        // email, store listing or dialer.
        requireView().findViewById<SettingsEntry>(R.id.O1).setOnClickListener {
            presenter.openAbout()
        }
        requireView().findViewById<SettingsEntry>(R.id.T1).setOnClickListener {
            presenter.sendEmail()
        }
        requireView().findViewById<SettingsEntry>(R.id.U1).setOnClickListener {
            presenter.openFeedback()
        }
        requireView().findViewById<SettingsEntry>(R.id.V1).setOnClickListener {
            presenter.openFontSize()
        }
        // P1 writes through saveSwitchState, while R1 goes through setAutorotateEnabled, which also
        // refreshes the main screen.
        requireView().findViewById<SwitchCompat>(R.id.P1).setOnCheckedChangeListener { _, isChecked ->
            presenter.saveSwitchState(isChecked)
        }
        // The same X1 entry that displays the phone dials it when tapped.
        requireView().findViewById<SettingsEntry>(R.id.X1).setOnClickListener {
            presenter.callSupport()
        }
        requireView().findViewById<SettingsEntry>(R.id.S1).setOnClickListener {
            presenter.openEditorial()
        }
        requireView().findViewById<SettingsEntry>(R.id.W1).setOnClickListener {
            presenter.openManagement()
        }
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }
}
