package com.fennetra.viewer.session.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fennetra.viewer.base.BaseViewModel
import api.ApiClient

class SessionViewModel : BaseViewModel() {

    /**
     * Fetched on first access, then reused for this view model's lifetime.
     */
    val mApiInterface by lazy { ApiClient.getApiInterface() }
    var liveData: MutableLiveData<*>? = null
}
