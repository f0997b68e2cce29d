/*
 * Gathers static helpers in a companion object, next to abstract hooks that subclasses must fill
 * in. The helpers convert hex both ways, wrap a Retrofit Call so its result lands in LiveData or
 * an ObservableField while toggling the view model's loading visibility, and read theme
 * attributes. One helper turns a motion easing attribute into a TimeInterpolator by parsing a
 * cubic-bezier(...) or path(...) string, or by loading an interpolator resource, with
 * isFunctionCall and parseControlPoint as its steps. The abstract members declare offsets, bounds,
 * margins and thresholds, and no companion helper calls them.
 */
package util

import android.animation.TimeInterpolator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.PathParser
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.google.android.material.resources.MaterialAttributes
import com.google.firebase.FirebaseApp
import com.fennetra.viewer.base.BaseViewModel
import com.fennetra.viewer.utils.AuthEventListener
import com.fennetra.viewer.utils.retrofit.APIResponse
import api.ApiResponse
import retrofit2.Call
import source.home.viewmodel.HomeViewModel

abstract class AppUtils {
        companion object {
                 /**
                  * Starts null; nothing in this class reads or writes it, so callers own setting
                  * and clearing it.
                  */
                 var sharedErrorHandler: com.fennetra.viewer.utils.AuthEventListener? = null

                /**
                 * Reads two characters per byte, high nibble first, so "0aFF" gives 0x0A and 0xFF;
                 * Character.digit accepts either case, an empty string gives an empty array, and
                 * an odd length or a non-hex character throws IllegalArgumentException.
                 */
                fun hexToBytes(hexString: String): ByteArray {
                    if (hexString.length % 2 != 0) {
                        throw IllegalArgumentException("Expected a string of even length")
                    }
                    val byteLength = hexString.length / 2
                    val bytes = ByteArray(byteLength)
                    for (i in 0 until byteLength) {
                        val highNibble = Character.digit(hexString[i * 2], 16)
                        val lowNibble = Character.digit(hexString[i * 2 + 1], 16)
                        if (highNibble == -1 || lowNibble == -1) {
                            throw IllegalArgumentException("input is not hexadecimal")
                        }
                        // The high nibble shifted left 4 plus the low nibble spans 0..255, and
                        // toByte wraps 128..255 to negatives, e.g. 0xFF becomes -1.
                        bytes[i] = ((highNibble shl 4) + lowNibble).toByte()
                    }
                    return bytes
                }

                /**
                 * Writes each byte as two lowercase hex digits, so the result is always twice the
                 * array length.
                 */
                fun bytesToHex(bytes: ByteArray): String {
                    val hexChars = "0123456789abcdef"
                    val sb = StringBuilder(bytes.size * 2)
                    for (b in bytes) {
                        // Masking turns a negative byte into 0..255 before indexing, e.g. -1
                        // becomes 255, which /16 and %16 split into 'f' and 'f'; without it the
                        // index would be negative.
                        val value = b.toInt() and 0xFF
                        sb.append(hexChars[value / 16])
                        sb.append(hexChars[value % 16])
                    }
                    return sb.toString()
                }


                /**
                 * The returned LiveData holds no value on return. When the call ends, the outcome
                 * is copied into the ApiResponse, the loading indicator is hidden and the
                 * ApiResponse is set on the LiveData.
                 */
                fun enqueueToLiveData(
                    call: Call<*>,
                    viewModel: BaseViewModel
                ): MutableLiveData<ApiResponse> {

                    val liveData = MutableLiveData<ApiResponse>()
                    val apiResponse = ApiResponse()
                    apiResponse.status = APIResponse.Status.LOADING
                    // The indicator is shown before enqueueing and hidden only inside the
                    // completion callback, so it stays visible until the call ends.
                    viewModel.loadingState.set(View.VISIBLE)

                    APIResponse.enqueue(call) { result ->
                        apiResponse.status = result.status
                        apiResponse.data = result.data
                        apiResponse.error = result.error
                        viewModel.loadingState.set(View.GONE)
                        // Setting value rather than posting it requires this callback to run on
                        // the main thread.
                        liveData.value = apiResponse
                    }
                    return liveData

                }

                /**
                 * Unlike enqueueToLiveData, this sets no LOADING status on the ApiResponse. The
                 * ObservableField is empty on return and gets the ApiResponse when the call ends.
                 */
                fun enqueueToObservableField(
                    call: Call<*>,
                    viewModel: BaseViewModel
                ): ObservableField<*> {

                    // Typed as Any so it can be returned as ObservableField<*> and narrowed by the
                    // HomeViewModel overload below.
                    val observableField = ObservableField<Any>()
                    val apiResponse = ApiResponse()
                    viewModel.loadingState.set(View.VISIBLE)

                    APIResponse.enqueue(call) { result ->
                        apiResponse.status = result.status
                        apiResponse.data = result.data
                        apiResponse.error = result.error
                        viewModel.loadingState.set(View.GONE)
                        // The field goes from empty to this ApiResponse once per call, so
                        // observers get a single change notification.
                        observableField.set(apiResponse)
                    }
                    return observableField

                }

                /**
                 * The home screen's form: the same request, with the field typed by the answer the
                 * HomeViewModel fields hold.
                 */
                @Suppress("UNCHECKED_CAST")
                fun enqueueToObservableField(call: Call<*>, viewModel: HomeViewModel): ObservableField<ApiResponse> =
                    enqueueToObservableField(call, viewModel as BaseViewModel) as ObservableField<ApiResponse>

                /**
                 * Here viewModel is declared as BaseViewModel, so this always resolves to the
                 * untyped overload, even when a HomeViewModel is passed.
                 */
                fun asObservableField(call: Call<*>, viewModel: BaseViewModel): ObservableField<*> =
                    enqueueToObservableField(call, viewModel)


                /**
                 * FirebaseApp.getInstance throws IllegalStateException if the default app has not
                 * been initialized in this process.
                 */
                fun getDefaultInstance(): FirebaseApp {
                    return FirebaseApp.getInstance()
                }

                /**
                 * Returns the attribute's data only when it resolves to a decimal integer; a
                 * missing attribute or another type, such as a hex integer or a dimension, yields
                 * defaultValue.
                 */
                fun resolveIntAttr(context: Context, attributeResId: Int, defaultValue: Int): Int {
                    val tempValue = MaterialAttributes.resolve(context, attributeResId)
                    return if (tempValue != null && tempValue.type == TypedValue.TYPE_INT_DEC) tempValue.data else defaultValue
                }

                fun resolveMotionInterpolator(
                    context: Context,
                    themeResId: Int,
                    defaultInterpolator: Interpolator
                ): TimeInterpolator {

                    val themeValue = TypedValue()
                    // With references resolved, an unset attribute returns the given default,
                    // while an @interpolator resource arrives as a string value carrying its
                    // resourceId, which is why only TYPE_STRING passes the next check.
                    if (!context.theme.resolveAttribute(themeResId, themeValue, true)) {
                        return defaultInterpolator
                    }
                    if (themeValue.type != TypedValue.TYPE_STRING) {
                        throw IllegalArgumentException(
                            "Motion easing theme attribute must be an @interpolator resource for "
                                    + "?attr/motionEasing*Interpolator attributes or a string for "
                                    + "?attr/motionEasing* attributes."
                        )
                    }

                    val easingString = themeValue.string.toString()
                    return if (isFunctionCall(easingString, "cubic-bezier")) {
                        // Drops the name and both parentheses: for "cubic-bezier(0.2, 0, 0, 1)" it
                        // keeps index 13 up to the last character, giving "0.2, 0, 0, 1".
                        val controlPointsString =
                            easingString.substring(
                                "cubic-bezier".length + 1,
                                easingString.length - 1
                            )
                        // dropLastWhile removes trailing empty pieces, so "1,2,3,4," still counts
                        // 4 points; an empty middle piece is kept and fails in toFloat.
                        val controlPointStrings =
                            controlPointsString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        if (controlPointStrings.size != 4) {
                            throw IllegalArgumentException(
                                "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                                        + controlPointStrings.size
                            )
                        }
                        // Indices 0 to 3 are x1, y1, x2, y2 of the two inner control points;
                        // toFloat tolerates the space left after each comma, so " 0" reads as 0.0.
                        val x1 = parseControlPoint(0, controlPointStrings)
                        val y1 = parseControlPoint(1, controlPointStrings)
                        val x2 = parseControlPoint(2, controlPointStrings)
                        val y2 = parseControlPoint(3, controlPointStrings)
                        PathInterpolatorCompat.create(
                            x1, y1,
                            x2, y2
                        )
                    } else if (isFunctionCall(easingString, "path")) {
                        // The text inside path(...) is handed to PathParser as path data, and
                        // PathInterpolatorCompat throws unless the path starts at (0,0) and ends
                        // at (1,1).
                        val pathDataString =
                            easingString.substring("path".length + 1, easingString.length - 1)
                        val path = PathParser.createPathFromPathData(pathDataString)
                        PathInterpolatorCompat.create(path)
                    } else {
                        // Any other string, such as an @interpolator resource's file path, is
                        // loaded by the resolved resourceId, not by its text.
                        AnimationUtils.loadInterpolator(
                            context,
                            themeValue.resourceId
                        )
                    }
                }

                /**
                 * Returns true if [value] has the form `function(...)`, e.g.
                 * "my-function(1, 2, 3)" for the function name "my-function".
                 */
                fun isFunctionCall(value: String, function: String): Boolean {
                    // Only the prefix and the final parenthesis are checked, so "path()" matches
                    // and passes empty content on.
                    return value.startsWith("$function(") && value.endsWith(")")
                }

                /**
                 * Parses the control point at [controlPointIndex] of [controlPointStrings];
                 * throws if the value is not between 0 and 1.
                 */
                fun parseControlPoint(
                    controlPointIndex: Int,
                    controlPointStrings: Array<String>): Float {
                    // Non-numeric text throws NumberFormatException before the range check; 0 and
                    // 1 themselves are accepted.
                    val controlPointValue = controlPointStrings[controlPointIndex].toFloat()
                    if (controlPointValue < 0 || controlPointValue > 1) {
                        throw IllegalArgumentException(
                            "Motion easing control point value must be between 0 and 1; instead got: "
                                    + controlPointValue
                        )
                    }
                    return controlPointValue
                }

                /**
                 * Reads attr from the platform Animation_Activity style, not the context's theme;
                 * the result is -1 when the style doesn't define it, and the TypedArray is
                 * recycled before returning.
                 */
                fun getThemeResourceId(context: Context, attr: Int): Int {
                    val ta = context.obtainStyledAttributes(
                        android.R.style.Animation_Activity,
                        intArrayOf(attr))
                    val id = ta.getResourceId(0, -1)
                    ta.recycle()
                    return id
                }
            }

            abstract fun getChildOffset(child: View): Int

            abstract fun getParentHeight(parent: CoordinatorLayout): Int
            abstract fun getStartMargin(layoutParams: ViewGroup.MarginLayoutParams): Int
            abstract fun getEndMargin(layoutParams: ViewGroup.MarginLayoutParams): Int

            abstract fun getStartBound(): Int

            abstract fun getEndBound(): Int

            /**
             * Vertical velocity comes first and horizontal second, the reverse of the usual x, y
             * order.
             */
            abstract fun isFlingAccepted(yvel: Float, xvel: Float): Boolean

            abstract fun isViewSettled(child: View): Boolean

            abstract fun shouldDismissView(child: View, fraction: Float): Boolean

            /**
             * Takes top and bottom margins, while the other margin members work with start and
             * end.
             */
            abstract fun setMargins(
                layoutParams: ViewGroup.MarginLayoutParams, topMargin: Int, bottomMargin: Int)


            abstract fun isPastThreshold(oldOffset: Float): Boolean

            abstract fun getFractionForPosition(position: Int): Float

            abstract fun getDefaultState(): Int

            abstract fun getExpandedSize(): Int

            abstract fun getCollapsedSize(): Int
            /**
             * The only setter for one side; no end-margin setter is declared.
             */
            abstract fun setStartMargin(
                layoutParams: ViewGroup.MarginLayoutParams, startMargin: Int)
        }
