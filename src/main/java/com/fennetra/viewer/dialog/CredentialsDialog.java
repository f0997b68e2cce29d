/*
 * Modal prompt that collects either an auth key or a username and password for a remote host.
 * setup must run first, because onCreate reads the host, the shared-session flag and the viewer
 * count to decide which error, status text, description and input mode to show. The confirm button
 * and the editor actions route to submitAuthKey or submitUserCredentials. Both validate the input,
 * copy the value into host and call submitCredentials, which may save it per machine id, then
 * dismisses and reports to the listener.
 */
package com.fennetra.viewer.dialog;

import app.ui.binding.CredentialsDialogBinding;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.p_2;

import app.action.TaskRunnable;
import app.base.BaseDialog;
import app.recording.dialog.MultiTextWatcher;
import com.fennetra.viewer.R;
import com.fennetra.viewer.broker.model.HostDetail;
import com.fennetra.viewer.session.utils.socket.CommandUtilitySocket;
import com.fennetra.viewer.utils.ViewerUtils;
import com.fennetra.viewer.utils.KeyUtils;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import database.AppComponentProvider;
import filetransfer.logs.HostCredentialEntity;

public final class CredentialsDialog extends BaseDialog {
    public CredentialsDialogBinding binding;
    public HostDetail host;
    /**
     * isSessionShared is copied from CommandUtilitySocket.credentialsRequired when setup runs; it
     * is not read live.
     */
    public boolean isSessionShared, hasAuthKey;
    public int viewerCount;
    public CredentialsCallback listener;

    public CredentialsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Must be called before the dialog is created, because onCreate reads host, hasAuthKey,
     * isSessionShared and viewerCount.
     */
    public final void setup(int memberCount, String hostData, boolean showAuthKey) {
        this.host = (HostDetail) a_2.e(HostDetail.class, hostData);
        this.hasAuthKey = showAuthKey;
        this.isSessionShared = CommandUtilitySocket.credentialsRequired;
        this.viewerCount = memberCount;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (CredentialsDialogBinding) p_2.e(LayoutInflater.from(getContext()), 2131492949, null, false, null);
        setContentView(binding.e);
        // Back presses and outside taps cannot close it, so the user leaves by submitting or
        // through the cancel button, which calls listener.onCancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ViewerUtils.verifyHelpdeskFlag();
        // A key was already given for an unshared session: show the invalid-key error and skip the
        // status and input-mode setup below.
        if (hasAuthKey && !isSessionShared) {
            binding.authKeyLayout.setError(getContext().getString(R.string.invalid_key));
        } else {
            // Status text appears only when a key exists and the session is shared. The
            // removed-member message wins when validation failed; otherwise the viewer count is
            // shown.
            if (isSessionShared && hasAuthKey) {
                if (CommandUtilitySocket.validationFailed)
                    binding.statusText.setText(getContext().getString(R.string.member_remove_status));
                else if (isSessionShared) {
                    binding.statusText.setText(getContext().getString(R.string.member_status, viewerCount));
                } else {
                    binding.statusText.setText(getContext().getString(R.string.key_validation_status));
                }
                binding.statusText.setVisibility(View.VISIBLE);
            } else {
                binding.statusText.setVisibility(View.GONE);
            }
            String sysAuthFlag = KeyUtils.getStringPref("sys_auth_flag", null);
            // Non-Android hosts with system authentication enabled ask for credentials
            boolean systemAuthEnabled = !ViewerUtils.isAndroidHost(host.getHostOs()) &&
                    ((host.getFlag3() != null && host.getFlag3().equalsIgnoreCase("1")) ||
                    (sysAuthFlag != null && sysAuthFlag.equals("1")));
            // Credential entry is configured when the host uses system authentication or the
            // session is shared. Otherwise no text watchers and no mode-toggle listener are
            // attached.
            if (systemAuthEnabled || isSessionShared) {
                if (!systemAuthEnabled)
                    ViewerUtils.verifyHelpdeskFlag();
                binding.usernameInput.addTextChangedListener(new MultiTextWatcher(binding.usernameLayout, 1));
                binding.passwordInput.addTextChangedListener(new MultiTextWatcher(binding.passwordLayout, 1));
                if (ViewerUtils.isMacHost(host.getHostOs())) {
                    binding.descriptionText.setText(getContext().getString(R.string.mac_description));
                } else if (ViewerUtils.isLinuxHost(host.getHostOs())) {
                    binding.descriptionText.setText(getContext().getString(R.string.linux_description));
                } else {
                    binding.descriptionText.setText(getContext().getString(R.string.description));
                }

                boolean disableAuthKey = !KeyUtils.getStringPref("userType", "").equalsIgnoreCase("User");
                // Key entry is offered beside credentials when flag1 trims to "1" or the stored
                // userType is "User" (case-insensitive), and never for a shared session. Example:
                // userType "Admin", flag1 "0", unshared gives credentials only.
                if ((host.getFlag1() != null && !host.getFlag1().trim().isEmpty() && host.getFlag1().trim().equalsIgnoreCase("1") || !disableAuthKey) && !isSessionShared) {
                    binding.authKeyInput.addTextChangedListener(new MultiTextWatcher(binding.authKeyLayout, 1));
                    binding.modeToggle.setVisibility(View.VISIBLE);
                } else {
                    binding.authKeyLabel.setVisibility(View.GONE);
                    // Disabling the key field puts the dialog in credentials mode, so confirm
                    // calls submitUserCredentials.
                    binding.authKeyInput.setEnabled(false);
                    binding.modeToggle.setVisibility(View.GONE);
                    binding.credentialsGroup.setVisibility(View.VISIBLE);
                    binding.usernameInput.requestFocus();
                    ViewerUtils.showKeyboard(getContext(), binding.usernameInput);
                }
                binding.modeToggle.setOnClickListener(new CredentialsClickListener(this, 0));
            }
        }
        binding.hostNameText.setText(host.getHostName());

        // Handler() binds to the current thread's looper, so the task runs on this thread 300 ms
        // after creation.
        new Handler().postDelayed(new TaskRunnable(this, 21), 300);
        binding.confirmButton.setOnClickListener(new CredentialsClickListener(this, 1));
        binding.cancelButton.setOnClickListener(new CredentialsClickListener(this, 2));

        // Editor action code 0 on the key field submits the key; code 1 on the password field
        // submits the credentials.
        binding.authKeyInput.setOnEditorActionListener(new CredentialsEditorActionListener(this, 0));
        binding.passwordInput.setOnEditorActionListener(new CredentialsEditorActionListener(this, 1));
    }

    public final void submitUserCredentials() {
        // Both fields are trimmed, so surrounding spaces never reach host or the listener.
        String username = binding.usernameInput.getText() != null ? binding.usernameInput.getText().toString().trim() : "";
        String password = binding.passwordInput.getText() != null ? binding.passwordInput.getText().toString().trim() : "";

        // Checks run in order and stop at the first failure: empty username, empty password, no
        // network. On shared sessions the status text is hidden whenever a field error is set.
        if (username.isEmpty()) {
            binding.usernameInput.requestFocus();
            binding.usernameLayout.setError(getContext().getString(R.string.username_req));
            if(isSessionShared)
                binding.statusText.setVisibility(View.GONE);
        } else if (password.isEmpty()) {
            binding.passwordInput.requestFocus();
            binding.passwordLayout.setError(getContext().getString(R.string.pass_req));
            if(isSessionShared)
                binding.statusText.setVisibility(View.GONE);
        } else if (ViewerUtils.isNetworkConnected(getContext())) {
            host.setAuthUserName(username);
            host.setAuthPassword(password);
            submitCredentials(null, username, password);
        } else {
            ViewerUtils.showToast(getContext(), R.string.network_error_msg);
        }
    }

    public final boolean isPortrait() {
        // The editor listeners use this to hide the keyboard only in landscape.
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public final void submitAuthKey() {
        String authKey = binding.authKeyInput.getText() != null ? binding.authKeyInput.getText().toString().trim() : "";

        if (authKey.isEmpty()) {
            binding.authKeyLayout.setError(getContext().getString(R.string.invalid_key));
        } else if (authKey.length() < 4 || authKey.length() > 25) {
            binding.authKeyLayout.setError(getContext().getString(R.string.valid_key_err));
            binding.authKeyInput.requestFocus();
        } else if (ViewerUtils.isNetworkConnected(getContext())) {
            host.setAuthKey(authKey);
            submitCredentials(authKey, null, null);

        } else {
            ViewerUtils.showToast(getContext(), R.string.network_error_msg);
        }
    }

    /**
     * Saves the entered values for the host's machine when remember is checked and machineId is
     * non-empty. It then always dismisses and calls listener.onCredentials, whether or not
     * anything was saved.
     */
    public final void submitCredentials(String key, String username, String password) {
        ViewerUtils.verifyHelpdeskFlag();
        if (binding.rememberCheckBox.isChecked()) {
            String machineId = host.getMachineId();
            if (machineId != null && !machineId.isEmpty()) {
                // Looks up an existing row by machineId, so a repeat save updates that row instead
                // of adding a second one.
                HostCredentialEntity entity = AppComponentProvider.get(getContext()).database.hostCredentialDao().findByMachineId(machineId);
                HostCredentialEntity entityToSave = (entity != null) ? entity : new HostCredentialEntity();
                if (entity == null)
                    entityToSave.machineId = host.getMachineId().trim();

                // Which fields are written follows the current mode flag; in an existing row, the
                // other mode's stored fields are left unchanged.
                if (binding.authKeyInput.isEnabled()) {
                    entityToSave.authKey = Base64.encodeToString(key.getBytes(), Base64.DEFAULT);
                } else {
                    entityToSave.authUserName = Base64.encodeToString(username.getBytes(), Base64.DEFAULT);
                    entityToSave.authPassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
                    entityToSave.userAuthEnabled = Boolean.TRUE;
                }

                if (entity != null) {
                    AppComponentProvider.get(getContext()).database.hostCredentialDao().update(entityToSave);
                } else {
                    AppComponentProvider.get(getContext()).database.hostCredentialDao().insert(entityToSave);
                }
            }
        }
        // Dismiss runs before the callback, so the listener sees an already closed dialog.
        dismiss();
        listener.onCredentials(key, username, password);
    }
}
