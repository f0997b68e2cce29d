package com.fennetra.viewer.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import com.fennetra.viewer.base.BaseViewModel
import api.ApiClient
import api.ApiInterface
import api.ApiResponse

class SettingsViewModel : BaseViewModel() {
    /*
        Live data references for the caller view
     */
    var updateLiveData: MutableLiveData<ApiResponse>? = null
    var errorLiveData: MutableLiveData<Any?>? = null
    /**
     * Answer of the last callSubmitFeedback; null until the first submit.
     */
    var feedbackLiveData: MutableLiveData<ApiResponse>? = null

    /*
        Used mApiInterface to access and execute apiCalls
     */
    val apiInterface: Lazy<ApiInterface> = lazy {
        ApiClient.getApiInterface()
    }
    private val mApiInterface: ApiInterface by apiInterface

    /**
     * Sends the feedback form. feedbackLiveData is replaced by a new one that gets the answer,
     * success or failure, once.
     */
    fun callSubmitFeedback(email: String, feedback: String, appVersion: String, comments: String) {
        val liveData = MutableLiveData<ApiResponse>()
        feedbackLiveData = liveData
        ApiResponse.enqueue(mApiInterface.submitFeedback(email, feedback, appVersion, comments)) {
            liveData.postValue(it)
        }
    }

}
