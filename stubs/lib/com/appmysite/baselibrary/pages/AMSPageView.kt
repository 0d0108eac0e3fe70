// Stand-in for the imported base library (not served): one page's posts, with refresh and
// remove-bookmark buttons whose answers the host handles, and the app's downloaded fonts.
package com.appmysite.baselibrary.pages

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import java.io.File

class AMSPageView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    interface Listener {
        fun onRefresh(done: (Boolean) -> Unit)
        fun onRemoveBookmark(id: String)
    }

    var listener: Listener? = null
    private var posts: List<Triple<String, String, String>> = emptyList()
    private var heading: Typeface? = null
    private var paragraph: Typeface? = null
    private val progressBar = ProgressBar(context)
    private val postList = LinearLayout(context).apply { orientation = VERTICAL }
    private val errorView = TextView(context).apply {
        text = "Page not found. Please try again later!"
        visibility = View.GONE
    }

    init {
        orientation = VERTICAL
        addView(Button(context).apply {
            text = "Refresh"
            setOnClickListener { progressBar.visibility = View.VISIBLE; listener?.onRefresh { progressBar.visibility = View.GONE } }
        })
        addView(progressBar)
        addView(errorView)
        addView(postList)
    }

    /** Keeps the posts as (id, title, text); createPostList shows them. */
    fun setPosts(items: List<Triple<String, String, String>>) {
        posts = items
    }

    fun showError() {
        progressBar.visibility = View.GONE
        postList.removeAllViews()
        errorView.visibility = View.VISIBLE
    }

    /** Clears what is shown, ahead of a new load. */
    fun refreshAdapter() {
        postList.removeAllViews()
        errorView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    fun createPostList(showProgress: Boolean) {
        progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        postList.removeAllViews()
        for ((id, title, text) in posts) {
            postList.addView(TextView(context).apply { this.text = title; typeface = heading })
            postList.addView(TextView(context).apply { this.text = text; typeface = paragraph })
            postList.addView(Button(context).apply {
                this.text = "Remove bookmark"
                setOnClickListener { listener?.onRemoveBookmark(id) }
            })
        }
    }

    /** Takes the heading and paragraph fonts that the app downloaded into files/fonts. */
    fun refreshFonts() {
        heading = load(File(context.filesDir, "fonts/heading.ttf"))
        paragraph = load(File(context.filesDir, "fonts/paragraph.ttf"))
        createPostList(false)
    }

    private fun load(file: File) = if (file.length() > 0) Typeface.createFromFile(file) else null
}
