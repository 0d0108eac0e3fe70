/*
 * Builds the settings screen by adding plain buttons to a container at view creation: one per
 * colour mode, then one that opens ChangePasswordFragment. A mode button hands its mode to
 * ColorModeCallback. The button for the mode already held in AppConfig is disabled, so it cannot
 * be chosen again.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.gracesinspirationalcorner.android.R
import app.gracesinspirationalcorner.android.databinding.FragmentListBinding
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.utils.AppConfig
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.utils.AMSColorUtils
import repository.ProfileRepository
import viewmodel.ProfileViewModel

/** The colour modes to choose from, and the way to the password change. */
class SettingsFragment : BaseFragment<ProfileViewModel, FragmentListBinding, ProfileRepository>() {
    override fun getViewModelClass() = ProfileViewModel::class.java

    override fun createRepository() = ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTitleBar(AMSTitleBar.LeftButtonType.NONE, this)
        // Buttons follow the enum's declaration order, and each label is the enum name, such as
        // DARK, which is the text the tests click.
        for (mode in AMSColorUtils.ColorMode.values()) {
            binding.items.addView(Button(requireContext()).apply {
                text = mode.name
                isEnabled = mode != AppConfig.colorModel
                setOnClickListener { ColorModeCallback(this@SettingsFragment)(mode) }
            })
        }
        binding.items.addView(Button(requireContext()).apply {
            setText(R.string.change_password)
            setOnClickListener { addFragment(ChangePasswordFragment()) }
        })
    }
}
