/*
 * Builds one of several dialogs chosen by the mode given to the constructor, and onCreate inflates
 * a different binding and wires different listeners for each mode. Two untyped fields carry the
 * per-mode state: target holds the callback or host (and the binding in mode 1), while content
 * holds the message, the activity or, in mode 2, the input binding. hostDetail, onAllowClick and
 * listener all read and write target, so setting one replaces the others. submitNote and
 * setProgressVisible cast content to the input binding, so they need mode 2 and must run after
 * onCreate.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.action.TaskRunnable
import app.base.BaseDialog
import app.click.ClickAction
import app.dialog2.DismissClickListener
import app.dialog2.EditorActionHandler
import app.recording.dialog.MultiTextWatcher
import app.ui.binding.DetailsBinding
import app.ui.binding.InputFieldBinding2
import app.ui.binding.MessageActionsBinding
import app.ui.binding.SingleTextBinding
import app.ui.binding.ThreeTextBaseBinding
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.view.dialog.DialogClickListener
import com.fennetra.viewer.session.view.dialog.SessionNotesCallback
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import source.home.view.activity.HomeActivity

class SessionDialog(
    context: Context,
    themeResId: Int,
    val mode: Int
) : BaseDialog(context, themeResId) {
    /**
     * Its expected type depends on the mode, and each cast of it in this class uses `as`, so a
     * value of the wrong type throws ClassCastException at that cast.
     */
    var target: Any? = null

    /** Mode 4's host (the target), as the host menu sets it. */
    var hostDetail: HostDetail?
        get() = target as HostDetail?
        set(value) {
            target = value
        }

    // Mode 0's allow button as a lambda: it becomes the HelpDialog target that button calls.
    var onAllowClick: (() -> Unit)? = null
        set(value) {
            field = value
            // Setting the lambda to null also sets target to null, because value?.let yields null.
            target = value?.let { action ->
                object : HelpDialog {
                    // The wrapper forwards the HelpDialog call to the lambda, so any caller that
                    // invokes requestSdCardPermission on target runs this action.
                    override fun requestSdCardPermission() = action()
                }
            }
        }
    /**
     * Mode 0 and mode 3 read it as a String, mode 1 shows it as the title, and mode 4 reads it as
     * a Context; mode 2's onCreate replaces it with the input binding.
     */
    var content: Any? = null

    // mode 0
    constructor(context: Context, message: String) : this(
        context,
        2131886376,
        0
    ) {
        this.content = message
    }

    // mode 1
    constructor(context: Context) : this(
        context,
        2131886375,
        1
    ) {
        // Mode 1 shows this empty title unless content is changed before onCreate runs.
        this.content = ""
    }

    // mode 4
    constructor(mContext: HomeActivity) : this(
        mContext,
        2131886375,
        4
    ) {
        // Kept as content because mode 4 later passes it as the Context for timestamp formatting;
        // the host itself still has to be set through hostDetail.
        this.content = mContext
    }

    /** What the dialog's buttons report to: the same object as [target]. */
    var listener: Any?
        get() = target
        set(value) {
            target = value
        }

    /**
     * Each branch calls super.onCreate before it inflates anything. Every mode other than 0 to 3
     * falls into the host-details branch, so mode 4 is not the only value that reaches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                val binding = ThreeTextBaseBinding.inflate(LayoutInflater.from(context))
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                // This is a non-null cast, so content must be a non-null String, which the message
                // constructor ensures.
                binding.thirdText.text = content as String
                binding.secondText.setOnClickListener(DismissClickListener(this, 0))

                binding.firstText.setOnClickListener(DismissClickListener(this, 1))
            }

            1 -> {
                super.onCreate(savedInstanceState)
                val binding = SingleTextBinding.inflate(LayoutInflater.from(context))
                // This replaces whatever target or listener held, so in mode 1 a callback set
                // before onCreate is lost.
                target = binding
                setContentView(binding.root)
                // Neither the back key nor an outside tap closes this dialog, so it has to be
                // dismissed from code.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                // The cast is nullable, so a null content leaves the title blank instead of
                // throwing.
                binding.titleView.text = content as String?
            }

            2 -> {
                super.onCreate(savedInstanceState)
                val binding = InputFieldBinding2.inflate(LayoutInflater.from(context))
                // submitNote and setProgressVisible read the binding back from content, which is
                // why they work only after this branch has run.
                content = binding
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                binding.headerLayout.statusText.setText(2131821094)

                binding.inputEditText.addTextChangedListener(
                    MultiTextWatcher(
                        binding.inputLayout,
                        1
                    )
                )
                binding.inputEditText.requestFocus()

                // This runs 200 ms later on the main looper, after the focus request above has
                // been made.
                Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this, 24), 200)

                binding.inputEditText.setOnEditorActionListener(EditorActionHandler(this, 2))

                binding.headerLayout.container.setOnClickListener(ClickAction(this, 9))
            }

            3 -> {
                super.onCreate(savedInstanceState)
                val binding = MessageActionsBinding.inflate(LayoutInflater.from(context))
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                // Stretches the window to fill the screen in both directions, in place of the
                // dialog's default size.
                window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                binding.messageText.text = content as String
                binding.firstActionText.setOnClickListener(DialogClickListener(this, 0))
                binding.secondActionText.setOnClickListener(DialogClickListener(this, 1))
                binding.thirdActionText.setOnClickListener(DialogClickListener(this, 2))
            }

            else -> {
                super.onCreate(savedInstanceState)
                val binding = DetailsBinding.inflate(LayoutInflater.from(context))
                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                // The host is read from target, so hostDetail must be set before the dialog is
                // created. A null host leaves the name empty and puts the fallback text in every
                // other field.
                val hostDetail = target as HostDetail?

                val hostname = hostDetail?.hostName
                val hostAddress = hostDetail?.viewerIp
                val lastSessionDate = hostDetail?.viewerLastSessionTime
                val hostStatus = hostDetail?.hostStatus ?: ""
                val osName = hostDetail?.osName ?: ""

                val ipText = if (hostAddress.isNullOrEmpty()) {
                    "- -"
                } else hostAddress

                // The formatter gets content cast to Context, which holds for the HomeActivity
                // constructor.
                val lastSessionText = if (lastSessionDate.isNullOrEmpty()) {
                    context.getString(2131820888)
                } else ViewerUtils.formatTimestamp(content as Context, lastSessionDate)

                // hostStatus is compared as a string. "1" and "0" each pick their own label, and
                // any other value, including the empty default for a null host, takes the third
                // label.
                val statusText = when (hostStatus) {
                    "1" -> context.getString(2131821101)
                    "0" -> context.getString(2131821098)
                    else -> context.getString(2131821024)
                }

                // host icon chosen by operating system and online status
                val statusDrawableRes = when (hostStatus) {
                    "1" -> {
                        // The OS checks run in the order Windows, Mac, Linux, so the first match
                        // wins. A name that matches none, or an empty one, takes the last icon of
                        // its status group.
                        if (ViewerUtils.isWindowsHost(osName)) 2131231458
                        else if (ViewerUtils.isMacHost(osName)) 2131231360
                        else if (ViewerUtils.isLinuxHost(osName)) 2131231134
                        else 2131230883
                    }

                    "0" -> {
                        if (ViewerUtils.isWindowsHost(osName)) 2131231457
                        else if (ViewerUtils.isMacHost(osName)) 2131231359
                        else if (ViewerUtils.isLinuxHost(osName)) 2131231132
                        else 2131230882
                    }

                    else -> {
                        if (ViewerUtils.isWindowsHost(osName)) 2131231456
                        else if (ViewerUtils.isMacHost(osName)) 2131231358
                        else if (ViewerUtils.isLinuxHost(osName)) 2131231346
                        else 2131230881
                    }
                }

                // A null hostname leaves this text empty.
                binding.valueView.text = hostname
                binding.icon.setImageResource(statusDrawableRes)
                binding.subtitleView.text = ipText
                binding.detailView.text = lastSessionText
                binding.footerView.text = statusText


                binding.label.setOnClickListener(
                    ClickAction(
                        this,
                        12
                    )
                )
            }
        }
    }

    /**
     * The checks run in order: network, then empty text, then forbidden characters. Any failure
     * returns before the progress state changes, so the field stays editable for another try.
     */
    fun submitNote() {
        val isNetworkAvailable = ViewerUtils.isNetworkConnected(context)

        // This cast needs mode 2's onCreate to have stored the binding in content; in any other
        // mode it throws.
        val binding = content as InputFieldBinding2
        if (!isNetworkAvailable) {
            ViewerUtils.showSnackbar(binding.root, 2131821502)
            return
        }
        val inputText = KeyUtils.getTrimmedText(binding.inputEditText)

        if (inputText.isEmpty()) {
            binding.inputLayout.error = context.getString(2131821185)
            binding.inputEditText.requestFocus()
            // Removes the error icon so that only the message text shows under the field.
            binding.inputLayout.errorIconDrawable = null
            return
        }

        // For example, "Room 4: left" is rejected because of its colon, and so is any text that
        // contains a pipe.
        if (KeyUtils.containsUnknownScript(inputText) ||
            inputText.contains("|") ||
            inputText.contains(":")
        ) {
            binding.inputLayout.error = context.getString(2131821186)
            binding.inputEditText.requestFocus()
            binding.inputLayout.errorIconDrawable = null
            return
        }

        // Progress is switched on before the callback, which disables the field and the header
        // tap. Nothing in this class switches it off again, so the callback side must call
        // setProgressVisible(false) to bring input back.
        setProgressVisible(true)
        ViewerUtils.hideKeyboard(context, binding.inputEditText)

        (target as SessionNotesCallback?)?.saveSessionNotes(inputText)
    }

    /**
     * While busy, the loader replaces the status text in the header and the input and header tap
     * are locked. Passing false restores both.
     */
    fun setProgressVisible(visible: Boolean) {
        val binding = content as InputFieldBinding2
        if (visible) {
            binding.headerLayout.waveLoader.visibility = View.VISIBLE
            binding.headerLayout.statusText.visibility = View.GONE
        } else {
            binding.headerLayout.waveLoader.visibility = View.GONE
            binding.headerLayout.statusText.visibility = View.VISIBLE
        }

        binding.inputEditText.isEnabled = !visible
        binding.headerLayout.container.isClickable = !visible
    }


}
