// Written by hand in the form that view binding generates for fragment_page_list_compose.xml.
package app.gracesinspirationalcorner.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.appmysite.baselibrary.pages.AMSPageListView
import androidx.viewbinding.ViewBinding
import app.gracesinspirationalcorner.android.R

class FragmentPageListComposeBinding private constructor(
    private val rootView: AMSPageListView,
    @JvmField val custAllPagesView: AMSPageListView,
) : ViewBinding {
    override fun getRoot(): AMSPageListView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPageListComposeBinding {
            val root = inflater.inflate(R.layout.fragment_page_list_compose, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View) = FragmentPageListComposeBinding(
            rootView as AMSPageListView,
            rootView.findViewById(R.id.custAllPagesView),
        )
    }
}
