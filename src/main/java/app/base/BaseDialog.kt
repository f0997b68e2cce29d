package app.base

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** The app's dialogs: an AppCompat dialog in the given theme. */
open class BaseDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId)
