// Stand-in for the imported base library (not served): the table of languages the app offers.
package com.appmysite.baselibrary.language

class AMSLanguageValue {
    fun getAllLanguages(): List<CustomerLanguageModel> = listOf(
        CustomerLanguageModel("ar", "Arabic", "العربية"),
        CustomerLanguageModel("de", "German", "Deutsch"),
        CustomerLanguageModel("en", "English", "English"),
        CustomerLanguageModel("es", "Spanish", "Español"),
        CustomerLanguageModel("fr", "French", "Français"),
        CustomerLanguageModel("he", "Hebrew", "עברית"),
        CustomerLanguageModel("hi", "Hindi", "हिन्दी"),
        CustomerLanguageModel("pt", "Portuguese", "Português"),
        CustomerLanguageModel("zh-CN", "Chinese (Simplified)", "简体中文"),
        CustomerLanguageModel("zh-TW", "Chinese (Traditional)", "繁體中文"),
    )
}
