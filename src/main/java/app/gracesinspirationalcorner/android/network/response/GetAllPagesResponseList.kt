package app.gracesinspirationalcorner.android.network.response

data class GetAllPagesResponseList(val content: ArrayList<PageItem>)

data class PageItem(val id: String, val title: String?, val content: String?)
