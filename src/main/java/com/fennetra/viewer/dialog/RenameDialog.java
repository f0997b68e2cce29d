/*
 * Text-input dialog for renaming either a file or folder or a host machine, chosen by the
 * "isHostMachineRename" argument. onCreate reads the current name and flags from the arguments.
 * onCreateDialog builds the view and wires the two buttons to RenameClickListener.
 * validateAndSubmit checks the trimmed input against the rules for the chosen kind, shows the
 * first failing rule as a field error, and otherwise passes the name to the listener and
 * dismisses.
 */
package com.fennetra.viewer.dialog;

import app.ui.binding.InputFieldBinding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.p_2;

import androidx.fragment.app.DialogFragment;
import app.broker.BrokerSocketListener;
import app.recording.dialog.DialogShowListener;
import app.recording.dialog.MultiTextWatcher;
import com.fennetra.viewer.R;
import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.utils.AppFlags;
import com.fennetra.viewer.utils.ViewerUtils;
import com.fennetra.viewer.utils.KeyUtils;

public class RenameDialog extends DialogFragment {
    /**
     * Cleared in onDetach; while it is null, a valid name still dismisses the dialog but is
     * reported nowhere.
     */
    public OnNameEnteredListener listener;
    public String originalName;
    public boolean isDirectory, isHostRename;
    public boolean isUnicodeSupported;
    public AlertDialog alertDialog;
    public InputFieldBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave originalName null, which turns off the same-name check.
            originalName = getArguments().getString("edtValue");
            isDirectory = getArguments().getBoolean("isDir");
            isHostRename = getArguments().getBoolean("isHostMachineRename");
            isUnicodeSupported = getArguments().getBoolean("isUnicodeSupport");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    /** DialogFragment's dismissInternal under the name LocalFTFragmentRunnable calls; both flags false is a plain dismiss. */
    public final void t0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) dismissAllowingStateLoss(); else dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            binding = (InputFieldBinding) p_2.e(LayoutInflater.from(getContext()), 2131492954, null, false, null);
            builder.setView(binding.e);
            binding.textInputEditText.addTextChangedListener(new MultiTextWatcher(binding.textFieldInput, 1));
            if (!isHostRename) {
                binding.labelTextView.setText(getString(R.string.rename));
            } else {
                // Host names get a 50-character input filter; file names get none here.
                InputFilter[] filterRules = new InputFilter[1];
                filterRules[0] = new InputFilter.LengthFilter(50);
                binding.textInputEditText.setFilters(filterRules);
                binding.labelTextView.setText(getString(R.string.description_host_rename));
                binding.textFieldInput.setHint(getString(R.string.description_host_rename_edit_hint));
            }
            // The code uses optionalTextView as the confirm button and errorTextView as the cancel
            // button.
            binding.optionalTextView.setText(getString(R.string.rename));
            binding.errorTextView.setText(getString(R.string.cancel));

            alertDialog = builder.create();

            // Asks for the soft keyboard to be shown when the window appears.
            if (alertDialog.getWindow() != null)
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            binding.optionalTextView.setOnClickListener(new RenameClickListener(this, 0));

            binding.errorTextView.setOnClickListener(new RenameClickListener(this, 1));

            alertDialog.setOnShowListener(new DialogShowListener(this, 6));
        }
        return alertDialog;
    }

    public final void validateAndSubmit() {
        // Every check below and the listener see the trimmed input.
        String input = binding.textInputEditText.getText().toString().trim();
        if (isHostRename) {
            if (input.length() <= 0) {
                binding.textFieldInput.setError(getString(R.string.host_remove_machine_error));
                return;
            }
            // Entering the unchanged name counts as an error, not as a no-op.
            if (originalName != null && originalName.equals(input)) {
                binding.textFieldInput.setError(getString(R.string.name_already_exists));
                return;
            }
            // Compared case-insensitively against every known host, so "Office" is rejected if
            // "office" exists.
            for (int index = 0; index < BrokerSocketListener.hostDetailList.size(); ++index) {
                if (((HostDetail) BrokerSocketListener.hostDetailList.get(index)).getHostName().equalsIgnoreCase(input)) {
                    binding.textFieldInput.setError(getString(R.string.host_already_exists));
                    return;
                }
            }

            // The AppFlags pattern applies only when isUnicodeSupported is false; the
            // containsUnknownScript, '|' and ':' checks below apply either way.
            if (!AppFlags.PATTERN.matcher(input).matches() && !isUnicodeSupported) {
                binding.textFieldInput.setError(getString(R.string.err_host_command_rename));
                return;
            }
            boolean isUnicodeScript = KeyUtils.containsUnknownScript(input);
            if (isUnicodeScript || input.contains("|") || input.contains(":")) {
                binding.textFieldInput.setError(getString(R.string.host_rename_error));
                return;
            }

            // Input that passed the format checks while offline stops here with a toast, and the
            // dialog stays open.
            if (getActivity() != null && !ViewerUtils.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // A second limit of 50, measured by KeyUtils.getUtf8Length and separate from the
            // 50-character filter; a name over it keeps the dialog open.
            if (KeyUtils.getUtf8Length(input) <= 50) {
                if (listener != null) {
                    listener.onNameEntered(input);
                }
            } else {
                binding.textFieldInput.setError(getString(R.string.invalid_hostname_length));
                return;
            }
            // Reached after a valid name even when no listener is set.
            dismiss();
        } else {
            if (input.isEmpty()) {
                binding.textFieldInput.setError(isDirectory ? getString(R.string.folder_name_validation) : getString(R.string.file_name_validation));
                return;
            }
            if (originalName != null && originalName.equals(input)) {
                binding.textFieldInput.setError(getString(R.string.name_already_exists));
                return;
            }
            // Rejects any of > " < / ? | : * \ anywhere in the name.
            if (input.contains(">") || input.contains("\"") || input.contains("<") || input.contains("/") || input.contains("?") || input.contains("|") || input.contains(":") || input.contains("*") || input.contains("\\")) {
                binding.textFieldInput.setError(getString(R.string.invalid_name));
                return;
            }
            if (input.length() == 1 && input.equals(".")) {
                binding.textFieldInput.setError(getString(R.string.dot_operation));
                return;
            }
            // Scans for any character other than '.'. On the first one found, index jumps to the
            // end and the loop exits. Example: "..." leaves flag false and is rejected, while "a."
            // sets flag at index 0.
            boolean flag = false;
            int index = 0;
            while (index < input.length()) {
                if (!String.valueOf(input.charAt(index)).equals(".")) {
                    flag = true;
                    index = input.length();
                }
                index++;
            }
            if (!flag) {
                binding.textFieldInput.setError(getString(R.string.dot_operation));
                return;
            }
            // The keyboard is hidden only when a listener receives the name; dismiss runs either
            // way.
            if (listener != null) {
                listener.onNameEntered(input);
                ViewerUtils.hideKeyboard(getActivity(), binding.textInputEditText);
            }
            dismiss();
        }
    }
}
