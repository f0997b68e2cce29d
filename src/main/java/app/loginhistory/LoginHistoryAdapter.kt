package app.loginhistory

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Drop-down of the email addresses saved on this device, for the email fields of the sign-in
 * screens. items is the list the adapter shows.
 */
class LoginHistoryAdapter(context: Context, val items: MutableList<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, items)
