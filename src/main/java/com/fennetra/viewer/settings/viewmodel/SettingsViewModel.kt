package com.fennetra.viewer.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fennetra.viewer.base.BaseViewModel
import api.ApiClient
import api.ApiInterface

class SettingsViewModel : BaseViewModel() {
    /*
        Live data references for the caller view
     */
    var updateLiveData: MutableLiveData<Any?>? = null
    var errorLiveData: MutableLiveData<Any?>? = null

    /*
        Used mApiInterface to access and execute apiCalls
     */
    private val mApiInterface: ApiInterface by lazy {
        ApiClient.getApiInterface()
    }

}
