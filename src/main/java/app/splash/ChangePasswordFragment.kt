package app.splash

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.fragment.app.activityViewModels
import app.gracesinspirationalcorner.android.databinding.FragmentChangePasswordBinding
import app.gracesinspirationalcorner.android.network.APIData
import app.gracesinspirationalcorner.android.network.ApiInterface
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import repository.ProfileRepository
import ui.BottomBarHidden
import viewmodel.ChangePasswordViewModel
import viewmodel.ProfileViewModel

class ChangePasswordFragment :
    BaseFragment<ProfileViewModel, FragmentChangePasswordBinding, ProfileRepository>(), BottomBarHidden {
    val sharedViewModel: ChangePasswordViewModel by activityViewModels()

    override fun getViewModelClass() = ProfileViewModel::class.java

    override fun createRepository() = ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChangePasswordBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTitleBar(AMSTitleBar.LeftButtonType.BACK, this)
        viewModel.changePasswordData.observe(viewLifecycleOwner, Observer(ChangePasswordObserver(this)))
        binding.submit.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            val loggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false)
            val login = APIData.getInstance().getLoginData(requireContext())
            viewModel.changePassword(
                if (loggedIn) "${login?.token_type} ${login?.access_token}" else null,
                binding.currentPassword.text.toString(),
                binding.newPassword.text.toString()
            )
        }
    }

    fun onUpdateSuccess(fragment: ChangePasswordFragment) = removeFragment(fragment)
}
