package network

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import api.ApiResponse
import com.fennetra.viewer.base.BaseViewModel
import retrofit2.Call
import source.home.viewmodel.HomeViewModel
import util.AppUtils

/*
 * The request helpers of util.AppUtils in the forms some callers use: as functions of this package
 * and as extensions of the call. The work is AppUtils's.
 */

fun enqueueToLiveData(call: Call<*>, viewModel: BaseViewModel): MutableLiveData<ApiResponse> =
    AppUtils.enqueueToLiveData(call, viewModel)

@JvmName("enqueueCallToLiveData")
fun Call<*>.enqueueToLiveData(viewModel: BaseViewModel): MutableLiveData<ApiResponse> =
    AppUtils.enqueueToLiveData(this, viewModel)

fun Call<*>.enqueueToObservableField(viewModel: HomeViewModel): ObservableField<ApiResponse> =
    AppUtils.enqueueToObservableField(this, viewModel)
