package app.splash

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.gracesinspirationalcorner.android.databinding.FragmentSplashBinding
import app.gracesinspirationalcorner.android.network.API
import app.gracesinspirationalcorner.android.network.ApiInterface
import app.gracesinspirationalcorner.android.ui.activities.HomeActivity
import base.BaseFragment
import repository.SplashRepository
import viewmodel.SplashViewModel

/** Where the splash lands: it opens HomeActivity in place of MainActivity. */
class HomeFragment : BaseFragment<SplashViewModel, FragmentSplashBinding, SplashRepository>() {
    override fun getViewModelClass() = SplashViewModel::class.java

    override fun createRepository() =
        SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java), database, networkManager)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSplashBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments?.getBoolean(API.FROM_SPLASH) == true) {
            startActivity(Intent(requireContext(), HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            requireActivity().finish()
        }
    }
}
