package com.fennetra.viewer.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.base.BaseDialog
import app.broker.AttendedSocketClient
import app.click.ClickAction
import app.dialog2.EditorActionHandler
import app.ui.binding.EditorFormBinding
import app.ui.binding.TwoLabelBinding
import com.bumptech.glide.c_2
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.dialog.ActivityContext
import com.fennetra.viewer.utils.ViewerUtils

class LoginDialog : BaseDialog {
  // In mode 0 this holds the button text, in mode 1 the inflated EditorFormBinding.
  var binding: Any? = null
  // Mode 0: the DismissListener told when the button is pressed. Mode 1: the SessionActivity whose
  // host the credentials are sent to.
  var connectInfo: Any? = null
  // connectInfo under the name the file access screen sets it by.
  var listener: Any?
    get() = connectInfo
    set(value) {
      connectInfo = value
    }
  var messageText: String? = null

  // 0 shows a message with a single button, 1 asks for a username and password.
  val mode: Int
  @set:JvmName("assignCancelable")
  var cancelable = false

  constructor(context: Context, themeResId: Int) : super(context, themeResId) {
    mode = 1
  }

  /**
   * Message dialog with one button; it can't be cancelled unless cancelable is set before
   * onCreate.
   */
  constructor(context: Context) : super(context, 2131886405) {
    mode = 0
    cancelable = false
  }

  fun login() {
    // Valid only in mode 1 after onCreate; otherwise binding holds a String or null and this cast
    // throws.
    val binding = binding as EditorFormBinding
    val username = ViewerUtils.getTrimmedText(binding.primaryInput)
    val password = ViewerUtils.getTrimmedText(binding.secondaryInput)
    // Username is checked first, so at most one field shows an error.
    when {
      username.isEmpty() -> {
        binding.primaryInput.error = context.getString(2131820753)
        binding.primaryInput.requestFocus()
      }
      password.isEmpty() -> {
        binding.secondaryInput.error = context.getString(2131820752)
        binding.secondaryInput.requestFocus()
      }
      else -> {
        // Without connect info, valid input does nothing and the dialog stays open.
        val activity = connectInfo as SessionActivity?
        if (activity != null) {
          SessionSocket.adminModeInstall = true
          val authPayload = c_2.k(
            activity.mHostDetail.hostName ?: "",
            activity.mHostDetail.machineId ?: "",
            username,
            password
          )
          // Dismissal goes through the activity's loginDialog reference, not this instance.
          ViewerUtils.verifyHelpdeskFlag()
          AttendedSocketClient.send(authPayload)
          activity.loginDialog?.dismiss()
        }
      }
    }
  }

  /**
   * Mode 0 only: the button text waits in binding until onCreate reads it.
   */
  fun setMessage(message: String, buttonText: String) {
    messageText = message
    binding = buttonText
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    when (mode) {
      0 -> {
        super.onCreate(savedInstanceState)
        val binding = TwoLabelBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        binding.label2.text = messageText
        val mode = binding.label1
        mode.text = this.binding as String?
        mode.setOnClickListener(ClickAction(this, 5))
      }
      else -> {
        super.onCreate(savedInstanceState)
        val binding = EditorFormBinding.inflate(LayoutInflater.from(context))
        this.binding = binding
        setContentView(binding.root)
        // The form can always be closed by back or an outside touch; cancelable only toggles the
        // hint.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window
        if (window != null) {
          // -1 is MATCH_PARENT, so the form fills the screen.
          window.setLayout(-1, -1)
        }
        binding.errorText.text = messageText
        if (cancelable) {
          binding.hintText.visibility = View.VISIBLE
        } else {
          binding.hintText.visibility = View.GONE
        }
        binding.primaryInput.requestFocus()
        ViewerUtils.showKeyboard(context, binding.primaryInput)
        binding.secondaryInput.setOnEditorActionListener(EditorActionHandler(this, 3))
        binding.labelView.setOnClickListener(ActivityContext(this, 0))
        binding.iconView.setOnClickListener(ActivityContext(this, 1))
      }
    }
  }
}
