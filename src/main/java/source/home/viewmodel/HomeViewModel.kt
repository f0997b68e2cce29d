package source.home.viewmodel

import api.ApiInterface
import api.ApiResponse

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

    // --- REST results the home screen observes: groups, IP allow list, user type, group delete,
    // group add, group rename, move computer ---
    lateinit var title: ObservableField<ApiResponse>
    lateinit var subtitle: ObservableField<ApiResponse>
    lateinit var errorMessage: ObservableField<ApiResponse>
    lateinit var userEmail: ObservableField<ApiResponse>
    lateinit var avatarUrl: ObservableField<ApiResponse>
    lateinit var statusText: ObservableField<ApiResponse>
    lateinit var pcCount: ObservableField<ApiResponse>



    /**
     * LiveData keeps its last value, so an observer attached later still receives the most recent
     * string.
     */
    lateinit var navigationEvent: MutableLiveData<String>
    lateinit var toastEvent: MutableLiveData<ApiResponse>





    lateinit var selectedItem: ObservableField<ApiResponse>
    lateinit var lastUpdated: ObservableField<ApiResponse>

    lateinit var refreshEvent: MutableLiveData<ApiResponse>

    // Search state
    var searchQuery: String = ""
    
    // Connection status and identifiers
    lateinit var connectionStatus: MutableLiveData<ApiResponse>
    /**
     * Plain nullable strings, not observable: null until a registration answer sets them, and
     * assigning later does not update bound views.
     */
    var deviceId: String? = null
    var accountId: String? = null
    // Access list (scheduled access) result
    lateinit var footerText: ObservableField<ApiResponse>

    // API interface
    val repository: ApiInterface = ApiClient.create()


}
