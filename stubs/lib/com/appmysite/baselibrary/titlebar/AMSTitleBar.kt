// Stand-in for the imported base library (not served): a title bar with an optional back button.
package com.appmysite.baselibrary.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Holds a back button, hidden unless BACK is set, and a title text view.
 */
class AMSTitleBar(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class LeftButtonType { NONE, BACK }

    private val backButton = Button(context).apply { text = "‹" }
    val titleView = TextView(context)

    init {
        addView(backButton)
        addView(titleView)
        setLeftButton(LeftButtonType.NONE)
    }

    fun setLeftButton(type: LeftButtonType, onClick: () -> Unit = {}) {
        backButton.visibility = if (type == LeftButtonType.BACK) View.VISIBLE else View.GONE
        backButton.setOnClickListener { onClick() }
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }
}
