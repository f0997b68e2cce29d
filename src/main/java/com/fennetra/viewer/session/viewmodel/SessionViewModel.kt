/*
 * Holds an API interface, created on first use and reused after that, and a nullable live data
 * slot for an ApiResponse.
 */
package com.fennetra.viewer.session.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fennetra.viewer.base.BaseViewModel
import api.ApiClient
import api.ApiInterface
import api.ApiResponse

class SessionViewModel : BaseViewModel() {

    val mApiInterface by lazy { ApiClient.getApiInterface() }

    val apiInterface: Lazy<ApiInterface> get() = lazyOf(mApiInterface)
    var liveData: MutableLiveData<ApiResponse>? = null
}
