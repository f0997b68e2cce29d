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
    lateinit var title: ObservableField<ApiResponse<*>>
    lateinit var subtitle: ObservableField<ApiResponse<*>>
    lateinit var errorMessage: ObservableField<ApiResponse<*>>
    lateinit var userEmail: ObservableField<ApiResponse<*>>
    lateinit var avatarUrl: ObservableField<ApiResponse<*>>
    lateinit var statusText: ObservableField<ApiResponse<*>>
    lateinit var pcCount: ObservableField<ApiResponse<*>>



    /**
     * LiveData keeps its last value, so an observer attached later still receives the most recent
     * string.
     */
    lateinit var navigationEvent: MutableLiveData<String>
    lateinit var toastEvent: MutableLiveData<String>





    lateinit var selectedItem: ObservableField<ApiResponse<*>>
    lateinit var lastUpdated: ObservableField<ApiResponse<*>>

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
    // Access list (scheduled access) result
    lateinit var footerText: ObservableField<ApiResponse<*>>

    // API interface
    val repository: ApiInterface = ApiClient.create()


}
