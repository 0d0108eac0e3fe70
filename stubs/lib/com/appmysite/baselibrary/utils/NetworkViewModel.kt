// Stand-in for the imported base library (not served): the activity's connection state.
package com.appmysite.baselibrary.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NetworkViewModel : ViewModel() {
    val networkConnection = MutableLiveData<Boolean>()
}
