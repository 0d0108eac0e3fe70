// Written by hand in the form that view binding generates for fragment_pages_detail.xml.
package app.gracesinspirationalcorner.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.appmysite.baselibrary.pages.AMSPageView
import androidx.viewbinding.ViewBinding
import app.gracesinspirationalcorner.android.R

class FragmentPagesDetailBinding private constructor(
    private val rootView: AMSPageView,
    @JvmField val custPagesView: AMSPageView,
) : ViewBinding {
    override fun getRoot(): AMSPageView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPagesDetailBinding {
            val root = inflater.inflate(R.layout.fragment_pages_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View) = FragmentPagesDetailBinding(
            rootView as AMSPageView,
            rootView.findViewById(R.id.custPagesView),
        )
    }
}
