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

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
            binding = (InputFieldBinding) p_2.e(LayoutInflater.from(getContext()), 2131492954, null, false, null);
            builder.setView(binding.e);
            binding.inputField.addTextChangedListener(new MultiTextWatcher(binding.inputLayout, 1));
            if (!isHostRename) {
                binding.hintView.setText(getString(R.string.rename));
            } else {
                InputFilter[] filterRules = new InputFilter[1];
                filterRules[0] = new InputFilter.LengthFilter(50);
                binding.inputField.setFilters(filterRules);
                binding.hintView.setText(getString(R.string.description_host_rename));
                binding.inputLayout.setHint(getString(R.string.description_host_rename_edit_hint));
            }
            binding.valueView.setText(getString(R.string.rename));
            binding.labelView.setText(getString(R.string.cancel));

            alertDialog = builder.create();

            if (alertDialog.getWindow() != null)
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            binding.valueView.setOnClickListener(new RenameClickListener(this, 0));

            binding.labelView.setOnClickListener(new RenameClickListener(this, 1));

            alertDialog.setOnShowListener(new DialogShowListener(this, 6));
        }
        return alertDialog;
    }

    public final void validateAndSubmit() {
        String input = binding.inputField.getText().toString().trim();
        if (isHostRename) {
            if (input.length() <= 0) {
                binding.inputLayout.setError(getString(R.string.host_remove_machine_error));
                return;
            }
            if (originalName != null && originalName.equals(input)) {
                binding.inputLayout.setError(getString(R.string.name_already_exists));
                return;
            }
            for (int index = 0; index < BrokerSocketListener.hostDetailList.size(); ++index) {
                if (((HostDetail) BrokerSocketListener.hostDetailList.get(index)).getHostName().equalsIgnoreCase(input)) {
                    binding.inputLayout.setError(getString(R.string.host_already_exists));
                    return;
                }
            }

            if (!AppFlags.PATTERN.matcher(input).matches() && !isUnicodeSupported) {
                binding.inputLayout.setError(getString(R.string.err_host_command_rename));
                return;
            }
            boolean isUnicodeScript = KeyUtils.containsUnknownScript(input);
            if (isUnicodeScript || input.contains("|") || input.contains(":")) {
                binding.inputLayout.setError(getString(R.string.host_rename_error));
                return;
            }

            if (getActivity() != null && !ViewerUtils.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            if (KeyUtils.getUtf8Length(input) <= 50) {
                if (listener != null) {
                    listener.onNameEntered(input);
                }
            } else {
                binding.inputLayout.setError(getString(R.string.invalid_hostname_length));
                return;
            }
            dismiss();
        } else {
            if (input.isEmpty()) {
                binding.inputLayout.setError(isDirectory ? getString(R.string.folder_name_validation) : getString(R.string.file_name_validation));
                return;
            }
            if (originalName != null && originalName.equals(input)) {
                binding.inputLayout.setError(getString(R.string.name_already_exists));
                return;
            }
            if (input.contains(">") || input.contains("\"") || input.contains("<") || input.contains("/") || input.contains("?") || input.contains("|") || input.contains(":") || input.contains("*") || input.contains("\\")) {
                binding.inputLayout.setError(getString(R.string.invalid_name));
                return;
            }
            if (input.length() == 1 && input.equals(".")) {
                binding.inputLayout.setError(getString(R.string.dot_operation));
                return;
            }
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
                binding.inputLayout.setError(getString(R.string.dot_operation));
                return;
            }
            if (listener != null) {
                listener.onNameEntered(input);
                ViewerUtils.hideKeyboard(getActivity(), binding.inputField);
            }
            dismiss();
        }
    }
}
