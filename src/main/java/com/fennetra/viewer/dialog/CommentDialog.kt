/*
 * Shows one of two non-cancelable dialogs, chosen by the constructor: the plain-context
 * constructor builds a message with a title, text and one button, and the CommentsActivity
 * constructor builds a notes editor. The setters only store title, message and button text in
 * fields, and onCreate reads those fields, so the setters must be called before the dialog is
 * first created. In editor mode, submitComment checks the network, then validates the trimmed text
 * and reports problems through showError. On success it hides the keyboard, sets the busy state
 * with setBusy and passes the text to the listener's save.
 */
package com.fennetra.viewer.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.base.BaseDialog
import app.click.ClickAction
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.ui.binding.FooterBinding
import app.ui.binding.TextFieldBinding
import app.dialog2.EditorActionHandler
import source.home.view.activity.CommentsActivity
import source.home.view.dialog.DialogClickListener
import source.home.view.dialog.ScheduleDialogListener
import app.recording.dialog.MultiTextWatcher

class CommentDialog : BaseDialog {
    // 0: single-button message dialog, 1: comment editor
    private val type: Int
    /**
     * Only editor-mode onCreate initializes this. submitComment, showError and setBusy all read
     * it, so calling them on a message dialog, or before onCreate, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TextFieldBinding
    /**
     * Stays null until message-mode onCreate inflates it, and it is never set in editor mode.
     */
    private var singleButtonBinding: FooterBinding? = null
    /**
     * submitComment casts this to CommentsActivity to save. A null listener skips the save, but
     * the dialog still enters the busy state.
     */
    var listener: ScheduleDialogListener? = null
    // Told when the single button of the message dialog is pressed.
    var commentBinding: RefreshListener? = null
    /**
     * Only the editor constructor sets this. submitComment casts it to read the activity's current
     * notes.
     */
    private var mContext: Context? = null
    private var title: String? = null
    private var message: String = ""
    private var buttonText: String = ""

    constructor(context: Context) : super(context, R.style.DialogTransparentTheme) {
        type = 0
    }

    /**
     * Starts the title as empty, so the status text is blank unless setCommentMessage supplies a
     * title.
     */
    constructor(mContext: CommentsActivity) : super(mContext, R.style.DialogTransparentTheme) {
        type = 1
        this.mContext = mContext
        title = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        when (type) {
            0 -> {
                super.onCreate(savedInstanceState)
                singleButtonBinding = FooterBinding.inflate(LayoutInflater.from(context))
                setContentView(singleButtonBinding!!.root)

                setCancelable(false)
                setCanceledOnTouchOutside(false)

                // A null title and an empty title both hide the view. Its text is still assigned
                // on the next line.
                if (!title.isNullOrEmpty()) {
                    singleButtonBinding!!.titleText.visibility = View.VISIBLE
                } else {
                    singleButtonBinding!!.titleText.visibility = View.GONE
                }
                singleButtonBinding!!.titleText.text = title
                singleButtonBinding!!.footerText.text = message
                singleButtonBinding!!.subtitleText.text = buttonText
                singleButtonBinding!!.subtitleText.setOnClickListener(ClickAction(this, 7))
            }
            else -> {
                super.onCreate(savedInstanceState)
                binding = TextFieldBinding.inflate(LayoutInflater.from(context))
                setContentView(binding.root)

                setCancelable(false)
                setCanceledOnTouchOutside(false)

                // Asks for the soft keyboard to be shown when the window takes focus, so typing
                // can start at once.
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                binding.inputEdit.addTextChangedListener(
                    MultiTextWatcher(
                        binding.inputLayout,
                        1
                    )
                )

                binding.hintText.text = context.getString(R.string.prompt_notes)
                binding.includedLoader.statusText.text = title
                // Prefills the existing notes and puts the cursor at the end; for example, "abc"
                // gets selection 3.
                if (message.isNotEmpty()) {
                    binding.inputEdit.setText(message)
                    binding.inputEdit.setSelection(message.length)
                }

                binding.inputEdit.setOnEditorActionListener(EditorActionHandler(this, 8))

                // Submit button action
                binding.includedLoader.container.setOnClickListener(DialogClickListener(this, 0))

                // Cancel button action
                binding.titleText.setOnClickListener(DialogClickListener(this, 1))
            }
        }
    }

    /**
     * Checks run in this order: network, empty text, unknown script, then sameness with the
     * current notes. Any failure returns early and leaves the busy state unchanged.
     */
    fun submitComment() {
        if (!ViewerUtils.isNetworkConnected(context)) {
            ViewerUtils.showSnackbar(
                binding.root,
                R.string.prompt_noInternetFound
            )
            return
        }

        val inputText = KeyUtils.getTrimmedText(binding.inputEdit)

        if (inputText.isEmpty()) {
            showError(context.getString(R.string.prompt_commentEmpty))
        } else if (inputText.let { KeyUtils.containsUnknownScript(inputText) }) {
            showError(context.getString(R.string.prompt_enableEnglish))
        } else if (inputText.equals((mContext as CommentsActivity).notes, ignoreCase = true)) {
            showError(context.getString(R.string.dialog_sameNotes))
        } else {
            ViewerUtils.hideKeyboard(context, binding.inputEdit)

            // Text of 251 or more characters passes every check and hides the keyboard, but it
            // starts no save and shows no error.
            if (inputText.length <= 250) {
                // Submit, cancel and input stay disabled until something calls setBusy(false).
                setBusy(true)
                (listener as CommentsActivity?)?.saveDescription(inputText)
            }
        }
    }

    /**
     * Sets the content for the message dialog. Calls made after onCreate do not update the views.
     */
    fun setContent(title: String?, message: String, buttonText: String) {
        this.title = title
        this.message = message
        this.buttonText = buttonText
    }

    /** The comment editor's title and the notes it starts with; call before the dialog is first shown. */
    fun setCommentMessage(title: String?, message: String) {
        this.title = title
        this.message = message
    }

    /**
     * Passing null clears the error. Removing the icon leaves only the message text under the
     * field.
     */
    fun showError(msg: String?) {
        binding.inputLayout.error = msg
        binding.inputEdit.requestFocus()
        binding.inputLayout.errorIconDrawable = null
    }

    /**
     * While busy, the loader replaces the status text, and cancel, input and submit are all
     * blocked.
     */
    fun setBusy(isBuzy: Boolean) {
        if (isBuzy) {
            binding.includedLoader.waveLoader.visibility = View.VISIBLE
            binding.includedLoader.statusText.visibility = View.GONE
        } else {
            binding.includedLoader.waveLoader.visibility = View.GONE
            binding.includedLoader.statusText.visibility = View.VISIBLE
        }

        binding.titleText.isClickable = !isBuzy
        binding.inputEdit.isEnabled = !isBuzy
        binding.includedLoader.container.isClickable = !isBuzy
    }

}

/** The editor's submit: the comments screen saves the notes. */
private fun CommentsActivity.saveDescription(notes: String) = onSaveDescription(notes)
