/*
 * Click listener for the given login dialog: mode 0 calls login on it, and any other mode
 * dismisses it.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import com.fennetra.viewer.dialog.LoginDialog

class ActivityContext(private val dialog: LoginDialog, private val mode : Int ) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode){
            0-> {
                dialog.login()
            }
            else->{
                dialog.dismiss()
            }

        }
    }
}
