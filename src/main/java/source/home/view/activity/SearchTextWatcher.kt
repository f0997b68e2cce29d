/*
 * Reacts to each text change in one of two HomeActivity search fields. It shows that field's
 * negativeButton only when the trimmed text is non-empty, and passes the untrimmed text with the
 * activity's current searchMode to updateSearch. A variant of 0 selects the navigation include;
 * any other value selects the search include.
 */
package source.home.view.activity

import android.view.View
import com.fennetra.viewer.utils.BaseTextWatcher

class SearchTextWatcher(
    val activity: HomeActivity,
    val variant: Int
) : BaseTextWatcher() {

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (variant) {
            0 -> {
                val content = text.toString().trim().isNotEmpty()
                binding.navigationInclude.negativeButton.visibility =
                    if (content) View.VISIBLE else View.GONE
                activity.updateSearch(searchMode, text.toString())
            }

            else -> {
                val content = text.toString().trim().isNotEmpty()
                binding.searchInclude.negativeButton.visibility =
                    if (content) View.VISIBLE else View.GONE
                activity.updateSearch(searchMode, text.toString())
            }
        }
    }

    private inline val searchMode get() = activity.searchMode

    private inline val binding get() = activity.binding

}
