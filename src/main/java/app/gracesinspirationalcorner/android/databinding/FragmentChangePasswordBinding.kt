// Written by hand in the form that view binding generates for fragment_change_password.xml.
package app.gracesinspirationalcorner.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import app.gracesinspirationalcorner.android.R

class FragmentChangePasswordBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val currentPassword: EditText,
    @JvmField val newPassword: EditText,
    @JvmField val submit: Button,
    @JvmField val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChangePasswordBinding {
            val root = inflater.inflate(R.layout.fragment_change_password, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View) = FragmentChangePasswordBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.currentPassword),
            rootView.findViewById(R.id.newPassword),
            rootView.findViewById(R.id.submit),
            rootView.findViewById(R.id.progressBar),
        )
    }
}
