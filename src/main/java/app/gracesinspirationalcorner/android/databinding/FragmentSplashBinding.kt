// Written by hand in the form that view binding generates for fragment_splash.xml.
package app.gracesinspirationalcorner.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import app.gracesinspirationalcorner.android.R

class FragmentSplashBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val progressHorizontal: ProgressBar,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding {
            val root = inflater.inflate(R.layout.fragment_splash, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View) = FragmentSplashBinding(
            rootView as FrameLayout,
            rootView.findViewById(R.id.progressHorizontal),
        )
    }
}
