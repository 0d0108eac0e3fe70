// Stand-in for the imported base library (not served): one language of the language table.
package com.appmysite.baselibrary.language

class CustomerLanguageModel(private val code: String, private val name: String, private val title: String) {
    fun getCode() = code
    fun getName() = name
    fun getTitle() = title
}
