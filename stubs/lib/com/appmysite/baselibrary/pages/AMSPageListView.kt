// Stand-in for the imported base library (not served): the list of all pages, with a progress bar
// and a time-out message.
package com.appmysite.baselibrary.pages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class AMSPageListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val progressBar = ProgressBar(context)
    private val timeOutView = TextView(context).apply {
        text = "Request timed out. Please try again."
        visibility = View.GONE
    }
    private val list = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(progressBar)
        addView(timeOutView)
        addView(list)
    }

    /** Shows the pages as (id, title) pairs; a click hands the id on. */
    fun setPages(pages: List<Pair<String, String>>, onClick: (String) -> Unit) {
        timeOutView.visibility = View.GONE
        list.removeAllViews()
        for ((id, title) in pages) {
            list.addView(Button(context).apply {
                text = title
                setOnClickListener { onClick(id) }
            })
        }
    }

    fun showTimeOut() {
        list.removeAllViews()
        timeOutView.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }
}
