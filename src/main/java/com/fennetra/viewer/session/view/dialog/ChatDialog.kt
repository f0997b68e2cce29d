package com.fennetra.viewer.session.view.dialog

import app.adapter.MultiTypeAdapter
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.binding.ListScreenBinding
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.adapter.ChatEventListener
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.ThreadMode

class ChatDialog(context: SessionActivity) : BottomSheetDialog(context, R.style.FullScreenDialogTheme), ChatEventListener {

    /**
     * Hides the "typing" line once the host has sent no typing status for
     * [TYPING_TIMEOUT_SECONDS]: it ticks once a second on the dialog's typing handler, and each
     * typing status (-5) resets the count and posts it again. [kind] 21 is this typing timeout.
     */
    class TimeoutRunnable(private val dialog: ChatDialog, private val kind: Int) : Runnable {
        override fun run() {
            val handler = dialog.mTypingTimerHandler
            handler.removeCallbacks(this)
            if (dialog.typingElapsed >= TYPING_TIMEOUT_SECONDS) {
                dialog.binding.subtitleText.visibility = View.GONE
                return
            }
            dialog.typingElapsed++
            handler.postDelayed(this, 1000L)
        }

        companion object {
            const val TYPING_TIMEOUT_SECONDS = 5
        }
    }
    /**
     * This is the same list that ChatDialogClickListener appends to, so the adapter shows the
     * outgoing messages as they are added.
     */
    private val mList by lazy { SessionSocket.pendingQueue  }
    private var adapter: MultiTypeAdapter? = null
    lateinit var binding: ListScreenBinding
    var closed: Boolean = false
    var hideIndicatorSent: Boolean = false
    var showIndicatorSent: Boolean = false
    private val mTypingTimerHandler by lazy { Handler(Looper.getMainLooper()) }
    private val typingTimeoutRunnable = TimeoutRunnable(this, 21)
    var typingElapsed = 0


    private fun applyTheme() {
        binding.searchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
        binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.black))
        binding.edtChat.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.search_bar_background))
        binding.edtChat.setTextColor(ContextCompat.getColor(context, R.color.black))
        binding.emptyLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
        binding.clearButton.setImageResource(R.drawable.dark_back_arrow)
        binding.selectAllCheck.setTextColor(ContextCompat.getColor(context, R.color.black))
    }

    /**
     * Cancel, the close button and the 301/303 events can all call this. The synchronized closed
     * flag makes the -2 status and dismiss happen only once.
     */
    @Synchronized
    fun closeDialog() {
        if (!closed) {
            closed = true
            SessionSocket.sendChatStatus(-2)
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(data: EventBusData) {
        when(data.type) {
            301,
            303 -> {
                closeDialog()
            }
            310 -> {
                when (data.intValue) {
                    -6 -> {
                         // Cancels any pending typing timer before the subtitle is hidden.
                         mTypingTimerHandler.removeCallbacks(typingTimeoutRunnable)
                        binding.subtitleText.visibility = View.GONE
                    }
                    -5 -> {
                        val status = binding.subtitleText
                        val timer = mTypingTimerHandler
                        val timeoutRunnable = typingTimeoutRunnable

                        status.setVisibility(View.VISIBLE)
                        // Each -5 restarts the count from 0 before the runnable is posted.
                        typingElapsed = 0
                        timer.post(timeoutRunnable)
                    }
                }
            }
            else -> {}
        }
    }

    fun messages() : MutableList<ChatData> {
        return mList
    }

    /**
     * Refreshes the last row and scrolls to it. With an empty list it refreshes row 0 instead.
     */
    @Synchronized
    fun notifyNewMessage() {
        binding.listContainer.visibility = View.GONE

        if (messages().size > 0){
            if (adapter != null) {
                adapter?.notifyItemChanged(messages().size -1)
            }
            binding.recyclerList.scrollToPosition(messages().size - 1)
        } else {
            if (adapter != null) {
                adapter?.notifyItemChanged(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

            binding = ListScreenBinding.inflate(LayoutInflater.from(context))

        setContentView(binding.root)
        val window = window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // binding is assigned above, before registration. Event handlers use it, so an event
        // arriving first would hit an uninitialised lateinit.
        EventBus.getDefault().register(this)
            behavior.skipCollapsed = true
            behavior.setState(3)
            behavior.isDraggable = false

        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setOnCancelListener(ChatDialogCancelListener(this))
        binding.clearButton.setOnClickListener(ChatDialogClickListener(this, 0) )

        binding.headerImage.setOnClickListener(ChatDialogClickListener(this, 1))

            binding.listContainer.visibility = View.GONE
            binding.subtitleText.visibility = View.GONE
            binding.headerImage.setEnabled(false)
            ViewerUtils.verifyHelpdeskFlag()
            applyTheme()

        if (messages().isEmpty()) {
            binding.listContainer.visibility = View.VISIBLE
        }

        adapter = MultiTypeAdapter(context, messages(), this)
        binding.recyclerList.adapter = adapter

        if (messages().isNotEmpty()) {
            // Scrolls to the newest message once, 600 ms after creation.
            Handler(Looper.getMainLooper()).postDelayed({
                run {
                    binding.recyclerList.scrollToPosition(messages().size - 1)
                }
            },600)
        }

            binding.progressBar.visibility = View.GONE
            binding.edtChat.requestFocus()
            ViewerUtils.showKeyboard(context, binding.edtChat)

        var needTypingStatus = true
        // Typing statuses are sent only when serverMinor is at least 37.
        if (SessionSocket.serverMinor < 37)
             needTypingStatus = false

            binding.edtChat.setOnTouchListener(LoginSettingsFragment(0))

            binding.edtChat.addTextChangedListener(ChatInputWatcher(this, needTypingStatus))
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        EventBus.getDefault().unregister(this)
    }
    /**
     * Unregisters when the window detaches, so events stop reaching a dialog that is gone.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

}
