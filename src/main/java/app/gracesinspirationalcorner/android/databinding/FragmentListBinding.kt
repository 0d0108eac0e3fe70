// Written by hand in the form that view binding generates for fragment_list.xml.
package app.gracesinspirationalcorner.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.gracesinspirationalcorner.android.R

class FragmentListBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val items: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentListBinding {
            val root = inflater.inflate(R.layout.fragment_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View) = FragmentListBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.items),
        )
    }
}
