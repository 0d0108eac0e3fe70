package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.gracesinspirationalcorner.android.R
import app.gracesinspirationalcorner.android.databinding.FragmentListBinding
import app.gracesinspirationalcorner.android.network.APIData
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import repository.BookmarkRepository
import util.confirm
import viewmodel.BookmarkViewModel

/** The stored bookmarks; the chosen ones are removed after a confirm. */
class BookmarksFragment : BaseFragment<BookmarkViewModel, FragmentListBinding, BookmarkRepository>() {
    override fun getViewModelClass() = BookmarkViewModel::class.java

    override fun createRepository() = BookmarkRepository()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTitleBar(AMSTitleBar.LeftButtonType.NONE, this)
        showBookmarks()
    }

    private fun showBookmarks() {
        val items = binding.items
        items.removeAllViews()
        val bookmarks = HashMap<String, Any>(APIData.getInstance().getBookmarkList(requireContext()))
        if (bookmarks.isEmpty()) {
            items.addView(TextView(requireContext()).apply { setText(R.string.no_bookmarks) })
            return
        }
        val boxes = bookmarks.keys.sorted().map { id -> CheckBox(requireContext()).apply { text = id; tag = id } }
        boxes.forEach { items.addView(it) }
        items.addView(Button(requireContext()).apply {
            setText(R.string.remove_selected)
            setOnClickListener {
                val ids = ArrayList(boxes.filter { it.isChecked }.map { it.tag as String })
                confirm(this@BookmarksFragment, R.string.remove_bookmark_confirm) {
                    BookmarkDeleteFromFragment(ids, bookmarks, this@BookmarksFragment)(it)
                    showBookmarks()
                }
            }
        })
    }
}
