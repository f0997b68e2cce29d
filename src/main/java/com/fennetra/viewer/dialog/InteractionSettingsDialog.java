/*
 * Builds a settings dialog with two checkboxes and a pair of radio buttons, all preset from stored
 * preferences. Clicks on the two rows and on the title go to SettingsClickListener with codes 0, 1
 * and 2. applyInteractionMode checks one radio based on the stored interaction mode string.
 */
package com.fennetra.viewer.dialog;

import app.ui.binding.CheckableOptionsBinding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.p_2;

import androidx.fragment.app.DialogFragment;
import app.recording.dialog.DialogShowListener;
import com.fennetra.viewer.R;
import com.fennetra.viewer.utils.KeyUtils;
import source.settings.view.ItemRemovalCallback;

public class InteractionSettingsDialog extends DialogFragment {
    public CheckableOptionsBinding binding;
    public String interactionKey;
    public AlertDialog dialog;
    public ItemRemovalCallback settingsView;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            binding = (CheckableOptionsBinding) p_2.e(LayoutInflater.from(getContext()), 2131492947, null, false, null);

            builder.setView(binding.e);

            // The first checkbox starts hidden and unchecked; it replaces the second one only when
            // KeyUtils.isInteractionSetting is true.
            binding.firstCheckBox.setVisibility(View.GONE);
            binding.firstCheckBox.setChecked(false);
            // Defaults to the Drawing string, so with nothing stored the second radio ends up
            // checked.
            interactionKey = KeyUtils.getStringPref("settingsInteraction", getString(R.string.Drawing));
            applyInteractionMode(interactionKey);

            if(KeyUtils.isInteractionSetting(getActivity())){
                binding.secondCheckBox.setVisibility(View.GONE);
                binding.firstCheckBox.setVisibility(View.VISIBLE);
            }

            // Mouse buttons default to shown when the preference is unset; single pan mode
            // defaults to off.
            if(KeyUtils.getBooleanPrefWithDefault("showMouseButtons", true))
                binding.firstCheckBox.setChecked(true);
            if(KeyUtils.getBooleanPref("single_pan_mode"))
                binding.secondCheckBox.setChecked(true);

            binding.secondLayout.setOnClickListener(new SettingsClickListener(this, 0));

            binding.firstLayout.setOnClickListener(new SettingsClickListener(this, 1));

            binding.titleText.setOnClickListener(new SettingsClickListener(this, 2));

            dialog = builder.create();

            dialog.setOnShowListener(new DialogShowListener(this, 4));
        }
        return dialog;
    }

    public final void applyInteractionMode(String mode) {
        // Only an exact match with the localized Drawing string checks the second radio; any other
        // value checks the first.
        if (mode.equals(getString(R.string.Drawing))) {
            binding.secondRadio.setChecked(true);
            binding.firstRadio.setChecked(false);
        } else {
            binding.secondRadio.setChecked(false);
            binding.firstRadio.setChecked(true);
        }
    }
}
