package source.home.view.activity

import android.text.Editable
import android.view.View
import com.fennetra.viewer.utils.BaseTextWatcher

/**
 * Keeps the input as nine digits in groups of three, as "123 456 789" (11 characters).
 */
class GroupedDigitsTextWatcher(private val activity : AttendedAccessActivity) : BaseTextWatcher
() {
    private val groupSize = 3

    override fun afterTextChanged(s : Editable) {

        // Over 11 characters can never be valid, so the text is rebuilt.
        var validFormat = s.length <= 11

        // Valid text is digits with a space after every third digit
        for (i in s.indices)
            validFormat = validFormat and
                    // separate check for spaces
                    if (i > 0 && (i + 1) % (groupSize + 1) == 0)
                        s[i] == ' '
                    else
                        Character.isDigit(s[i])

        if (!validFormat) { // mismatch occurred from allowed criteria

            val rawInitialLength = s.length
            // Only the first nine digits are kept; later digits are dropped.
            val digitsArray = CharArray(9) // A max 9 digit array
            var arrayIndex = 0

            for (i in s.indices)
                if (arrayIndex < 9 && Character.isDigit(s[i]) )
                    digitsArray[arrayIndex++] = s[i] // Filter to only digits

            // Now rebuild the input with proper spacing
            val newContent = buildString {
                for (i in digitsArray.indices) { // in range of 9 (array size)

                    // Digits are packed from index 0, so unused slots are only at the end.
                    if (digitsArray[i] == '\u0000') continue // Skip empty slots

                    append(digitsArray[i])
                    // A space follows the 3rd and 6th digit, never the 9th; "1234" becomes "123 4"
                    // and "123456" becomes "123 456 ".
                    if (i > 0 && i < 8 && (i + 1) % groupSize == 0) append(' ')
                }
            }

            // Replace the old editable content (Android provides this method to achieve it)
            s.replace(0, rawInitialLength, newContent)
        }
    }

    override fun onTextChanged(s : CharSequence, start : Int, before : Int, count : Int) {
        if (s.isNotEmpty()) {
            // Connect is enabled only at the full 11 characters, nine digits plus both spaces.
            activity.setConnectEnabled(s.length >= 11)
            activity.updateViewVisibility(true)
        } else {
            activity.setConnectEnabled(false)
            activity.updateViewVisibility(false)

            // With the field cleared, the content, divider and back button are shown only when
            // items exist.
            val hasItems = activity.items.isNotEmpty()
            activity.binding.contentLayout.visibility = if (hasItems) View.VISIBLE else View.GONE
                activity.binding.divider.visibility = if (hasItems) View.VISIBLE else View.GONE
                activity.binding.backButton.visibility = if (hasItems) View.VISIBLE else View.GONE
            activity.binding.closeButton.visibility = View.GONE
        }
    }
}
