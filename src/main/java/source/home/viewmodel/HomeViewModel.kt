package source.home.viewmodel

import api.ApiInterface

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.fennetra.viewer.base.BaseViewModel

import api.ApiClient

/**
 * HomeViewModel holds the observable state for the Home UI.
 *
 * It extends [BaseViewModel] to inherit common ViewModel functionality.
 */
class HomeViewModel : BaseViewModel() {

    // --- Observable state for the UI ---
    lateinit var title: ObservableField<String>
    lateinit var subtitle: ObservableField<String>
    lateinit var errorMessage: ObservableField<String>
    lateinit var userEmail: ObservableField<String>
    lateinit var avatarUrl: ObservableField<String>
    lateinit var statusText: ObservableField<String>
    lateinit var pcCount: ObservableField<String>



    /**
     * LiveData keeps its last value, so an observer attached later still receives the most recent
     * string.
     */
    lateinit var navigationEvent: MutableLiveData<String>
    lateinit var toastEvent: MutableLiveData<String>





    lateinit var selectedItem: ObservableField<String>
    lateinit var lastUpdated: ObservableField<String>

    lateinit var refreshEvent: MutableLiveData<String>

    // Search state
    var searchQuery: String = ""
    
    // Connection status and identifiers
    lateinit var connectionStatus: MutableLiveData<String>
    /**
     * Plain lateinit strings, not observable: reading either before assignment throws
     * UninitializedPropertyAccessException, and assigning later does not update bound views.
     */
    lateinit var deviceId: String
    lateinit var accountId: String
    lateinit var footerText: ObservableField<String>

    // API interface
    val repository: ApiInterface = ApiClient.create()


}
