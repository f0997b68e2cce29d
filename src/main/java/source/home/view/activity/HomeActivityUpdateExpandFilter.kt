/*
 * Predicate over strings that never matches null and, depending on HomeActivity's
 * showNonDigitItems, keeps non-digit or digit-only strings.
 */
package source.home.view.activity

import android.text.TextUtils

class HomeActivityUpdateExpandFilter(
    private val activity: HomeActivity
) : (String?) -> Boolean {
    override fun invoke(s: String?): Boolean {
        return if (activity.showNonDigitItems) s != null && !TextUtils.isDigitsOnly(s)
        else s != null && TextUtils.isDigitsOnly(s)
    }
}
