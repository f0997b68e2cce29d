package source.home.view.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.WindowManager
import app.base.BaseDialog
import app.broker.BrokerSocketListener
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.utils.DelegatingCallbacks
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.KeyUtils
import app.ui.binding.InputFieldBaseBinding
import app.events.EventRelay
import org.json.JSONObject
import source.home.model.GroupData
import source.home.view.activity.HomeActivity
import source.home.view.activity.HomeStateCallback
import source.home.view.activity.RenameCallback
import util.AppUtils
import java.util.regex.Pattern
import source.home.view.dialog.BindingClickListener

/**
 * Mode 0 edits a group name and saves it through saveGroupName. Any other mode renames a host
 * through renameHost. originalName must be set before show(), because onCreate reads it in both
 * modes.
 */
class NameInputDialog(
    context: Context,
    themeResId: Int,
    val mode: Int
) : BaseDialog(context, themeResId) {

    lateinit var originalName: String
    var isGroup = false
    lateinit var existingItems: List<Any>
    /**
     * This is a String in mode 0 and a DelegatingCallbacks for host renames. The casts below throw
     * on any other type.
     */
    var arg: Any? = null
    /**
     * In group mode this is an EventRelay whose owner is a HomeActivity. For host renames it is
     * the HostDetail being renamed. Other types fail the casts.
     */
    var target: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                val binding = InputFieldBaseBinding.inflate(
                    LayoutInflater.from(context)
                )

                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                )

                binding.thirdText.text = originalName
                if (isGroup) {
                    binding.inputLayout.hint = context.getString(
                        2131821149
                    )
                } else {
                    binding.inputLayout.hint = context.getString(
                        2131820817
                    )
                }
                binding.inputField.setText(arg as String?)
                binding.inputField.requestFocus()

                // Unlike setText above, this cast needs a non-null arg, so mode 0 requires a
                // String arg.
                val originalHint = arg as String
                var selectEnd = originalHint.length

                // Select the name without the part after its last dot
                try {
                    // "report.final.txt" has length 16 and a last part of "txt", so selectEnd is
                    // 16 - 4 = 12 and "report.final" is selected.
                    if (originalHint.isNotEmpty() && originalHint.contains(".")) {
                        val parts = originalHint.split("\\.".toRegex())
                            .dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        val lastPart = parts[parts.size - 1]
                        selectEnd -= (lastPart.length + 1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                binding.inputField.setSelection(0, selectEnd)

                binding.secondText.setOnClickListener(
                    BindingClickListener(this, binding, 0)
                )
                binding.firstText.setOnClickListener(
                    BindingClickListener(this, binding, 1)
                )

                binding.inputField.addTextChangedListener(
                    CustomWebChromeClient(binding, this, binding.inputLayout)
                )

                binding.inputField.setOnEditorActionListener(
                    BindingEditorActionListener(this, binding, 0)
                )

                return
            }

            else -> {
                super.onCreate(savedInstanceState)
                val binding = InputFieldBaseBinding.inflate(
                    LayoutInflater.from(context)
                )

                setContentView(binding.root)
                setCancelable(true)
                setCanceledOnTouchOutside(true)

                window?.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                )

                binding.thirdText.text = context.getString(2131821147)

                binding.inputLayout.hint = context.getString(
                    2131821148
                )

                // This caps typed characters only. renameHost applies its own limit of 50 to the
                // getUtf8Length result.
                val filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(50)
                )
                binding.inputField.filters = filters

                binding.inputField.setText(originalName)
                binding.inputField.requestFocus()
                binding.inputField.setSelection(0, originalName.length)

                binding.secondText.setOnClickListener(
                    NameInputClickListener(this, binding, 0)
                )
                binding.firstText.setOnClickListener(
                    NameInputClickListener(this, binding, 1)
                )

                binding.inputField.setOnEditorActionListener(
                    BindingEditorActionListener(this, binding, 1)
                )

                return
            }
        }
    }

    fun saveGroupName(binding: InputFieldBaseBinding) {
        val trimmedName = KeyUtils.getTrimmedText(
            binding.inputField
        )

        // The message shown depends on whether arg was empty.
        if (trimmedName.isEmpty()) {
            if ((arg as String).isEmpty()) {
                binding.inputLayout.error = context.getString(
                    2131820723
                )
            } else {
                binding.inputLayout.error = context.getString(
                    2131820768
                )
            }
            return
        }

        // This comparison is case-sensitive, so a change only in letter case passes here and goes
        // on to the duplicate scan.
        if (arg as String? == trimmedName) {
            binding.inputLayout.error = context.getString(
                2131820725
            )
            return
        }

        // Every item must be a GroupData or the cast throws. Case is ignored, so "Work" blocks
        // "work".
        val sameName = existingItems.any { item ->
            (item as GroupData).groupName.equals(trimmedName, ignoreCase = true)
        }

        if (sameName) {
            binding.inputLayout.error = context.getString(
                2131821006
            )
            return
        }

        if (KeyUtils.containsUnknownScript(trimmedName)) {
            binding.inputLayout.error = context.getString(
                2131821004
            )
            return
        }

        // The network is checked only after the input-only checks. Being offline shows a toast,
        // not a field error.
        if (!ViewerUtils.isNetworkConnected(context)) {
            ViewerUtils.showToast(context, 2131821502)
            return
        }

        // Two reserved names are refused, compared ignoring case.
        if (trimmedName.equals(
                context.getString(2131820908),
                ignoreCase = true
            )
        ) {
            binding.inputLayout.error = context.getString(
                2131820741
            )
            return
        }

        if (trimmedName.equals(
                context.getString(2131821127),
                ignoreCase = true
            )
        ) {
            binding.inputLayout.error = context.getString(
                2131820742
            )
            return
        }

        // The limit of 20 applies to the getUtf8Length result, not to the character count.
        val groupNameLength = KeyUtils.getUtf8Length(trimmedName.trim())
        if (groupNameLength > 20) {
            binding.inputLayout.error = context.getString(
                2131820724
            )
            return
        }

        // Without a relay no request is made and the dialog still dismisses.
        val relay = target as EventRelay?
        if (relay != null) {
            val homeActivity = relay.target as HomeActivity
            if (isGroup) {
                // The current group name is passed as the id and the typed name as the new name.
                val id = homeActivity.currentGroupName
                homeActivity.showProgressDialog(homeActivity, homeActivity.getString(2131820692))

                val viewModel = homeActivity.mHomeViewModel
                val statusField = AppUtils.enqueueToObservableField(
                    viewModel.repository.renameGroup(
                        KeyUtils.getAccessToken(),
                        KeyUtils.getProxyTopic(),
                        id,
                        trimmedName,
                        ""
                    ),
                    viewModel
                )

                viewModel.statusText = statusField
                statusField.addOnPropertyChangedCallback(
                    RenameCallback(homeActivity, trimmedName)
                )
            } else {
                // This is assigned first, so the id read a few lines down is the typed name.
                homeActivity.currentGroupName = trimmedName
                homeActivity.showProgressDialog(homeActivity, homeActivity.getString(2131820646))

                val viewModel = homeActivity.mHomeViewModel
                val id = homeActivity.currentGroupName
                val statusField = AppUtils.enqueueToObservableField(
                    viewModel.repository.createGroup(
                        KeyUtils.getAccessToken(),
                        KeyUtils.getProxyTopic(),
                        id,
                        ""
                    ),
                    viewModel
                )

                viewModel.avatarUrl = statusField
                statusField.addOnPropertyChangedCallback(
                    HomeStateCallback(homeActivity, 1)
                )
            }
        }

        dismiss()
    }

    fun renameHost(binding: InputFieldBaseBinding) {
        val trimmedName = KeyUtils.getTrimmedText(
            binding.inputField
        )

        if (trimmedName.isEmpty()) {
            binding.inputLayout.error = context.getString(
                2131820744
            )
            return
        }

        // This comparison is case-sensitive, so a case-only change passes.
        if (originalName == trimmedName) {
            binding.inputLayout.error = context.getString(
                2131820769
            )
            return
        }

        // The host being renamed is dropped so its own name is not counted as a duplicate. Both
        // existingItems and target must hold HostDetail.
        val filteredItems = existingItems.filter { item ->
            (item as HostDetail).hostName != (target as HostDetail).hostName
        }

        val sameName = filteredItems.any { item ->
            (item as HostDetail).hostName.equals(trimmedName, ignoreCase = true)
        }

        if (sameName) {
            binding.inputLayout.error = context.getString(
                2131820885
            )
            return
        }

        // An exact match with the target's current name gets the duplicate message, even when
        // originalName differs from it.
        if ((target as HostDetail).hostName == trimmedName) {
            binding.inputLayout.error = context.getString(
                2131820885
            )
            return
        }

        val matcher = AppFlags.hostNamePattern.matcher(trimmedName)
        // isGroup skips the host-name pattern, but the script, "|" and ":" checks below still
        // apply.
        val isValidPattern = matcher.matches() || isGroup

        if (!isValidPattern) {
            binding.inputLayout.error = context.getString(
                2131820887
            )
            return
        }

        if (KeyUtils.containsUnknownScript(trimmedName) ||
            trimmedName.contains("|") ||
            trimmedName.contains(":")
        ) {
            binding.inputLayout.error = context.getString(
                2131820886
            )
            return
        }

        if (!ViewerUtils.isNetworkConnected(context)) {
            ViewerUtils.showToast(context, 2131821502)
            return
        }

        val charLimit = KeyUtils.getUtf8Length(trimmedName.trim())
        if (charLimit > 50) {
            binding.inputLayout.error = context.getString(
                2131820745
            )
            return
        }

        // If there are no callbacks, nothing is sent and the dialog closes.
        val callbacks = arg as DelegatingCallbacks?
        if (callbacks != null) {
            val hostDetail = callbacks.data as HostDetail
            // With no active session the rename is not sent, but the dialog still dismisses.
            if (BrokerSocketListener.sessionActive) {
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("type", "updatename")

                    val legacyHost = BrokerSocketListener.isLegacyHost(hostDetail)

                    // For legacy hosts the old name is always encoded. The new name is encoded
                    // only when it holds characters beyond letters, digits, "_", space, "'" and
                    // "-", and flag5 records which. "Office PC" goes as is with "0", while "Büro"
                    // is encoded with "1".
                    if (legacyHost) {
                        val encodedOldName = KeyUtils.getEncodedString(hostDetail.hostName)
                        jsonObject.put("hostdesc", encodedOldName.trim())

                        val hexPattern = Pattern.compile("^[a-zA-Z0-9_ '-]+$")
                        val hexMatcher = hexPattern.matcher(trimmedName)

                        if (!hexMatcher.find()) {
                            jsonObject.put("flag5", "1")
                            val encodedNewName = KeyUtils.getEncodedString(trimmedName)
                            jsonObject.put("newname", encodedNewName.trim())
                        } else {
                            jsonObject.put("flag5", "0")
                            jsonObject.put("newname", trimmedName)
                        }
                    } else {
                        // Other hosts get both names unencoded and no flag5.
                        jsonObject.put("hostdesc", hostDetail.hostName)
                        jsonObject.put("newname", trimmedName)
                    }

                    jsonObject.put("viewer_ip", KeyUtils.getStringPref("remotePublicIP", ""))
                    jsonObject.put("viewer_pt", KeyUtils.getProxyTopic())

                    // The update is wrapped in message_details and addressed by machine id and
                    // username.
                    val messageObject = JSONObject()
                    messageObject.put("message_details", jsonObject)
                    messageObject.put("to_machine_id", hostDetail.machineId)
                    messageObject.put("message_type", "MESSAGE_TO")
                    messageObject.put("to_username", hostDetail.username)

                    val message = messageObject.toString()
                    BrokerSocketListener.sendMessage(message)
                    BrokerSocketListener.log("Rename host json data : $messageObject")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        dismiss()
    }
}
