package com.fennetra.viewer.dialog;

import app.ui.binding.CheckableOptionsBinding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.p_2;

import base.BaseDialogFragment;
import app.recording.dialog.DialogShowListener;
import com.fennetra.viewer.R;
import com.fennetra.viewer.utils.KeyUtils;
import source.settings.view.ItemRemovalCallback;
import H.g;
import f.h_2;
import f.l_2;

public class InteractionSettingsDialog extends BaseDialogFragment {
    public CheckableOptionsBinding binding;
    public String interactionKey;
    public l_2 dialog;
    public ItemRemovalCallback settingsView;

    @Override
    public final Dialog u0(Bundle savedInstanceState) {
        if (C() != null) {
            g builder = new g(C());
            binding = (CheckableOptionsBinding) p_2.e(LayoutInflater.from(E()), 2131492947, null, false, null);

            ((h_2) builder.d).n = binding.e;

            binding.firstCheckBox.setVisibility(View.GONE);
            binding.firstCheckBox.setChecked(false);
            interactionKey = KeyUtils.getStringPref("settingsInteraction", I(R.string.Drawing));
            applyInteractionMode(interactionKey);

            if(KeyUtils.isInteractionSetting(C())){
                binding.secondCheckBox.setVisibility(View.GONE);
                binding.firstCheckBox.setVisibility(View.VISIBLE);
            }

            if(KeyUtils.getBooleanPrefWithDefault("showMouseButtons", true))
                binding.firstCheckBox.setChecked(true);
            if(KeyUtils.getBooleanPref("single_pan_mode"))
                binding.secondCheckBox.setChecked(true);

            binding.secondLayout.setOnClickListener(new SettingsClickListener(this, 0));

            binding.firstLayout.setOnClickListener(new SettingsClickListener(this, 1));

            binding.titleText.setOnClickListener(new SettingsClickListener(this, 2));

            dialog = builder.e();

            dialog.setOnShowListener(new DialogShowListener(this, 4));
        }
        return dialog;
    }

    public final void applyInteractionMode(String mode) {
        if (mode.equals(I(R.string.Drawing))) {
            binding.secondRadio.setChecked(true);
            binding.firstRadio.setChecked(false);
        } else {
            binding.secondRadio.setChecked(false);
            binding.firstRadio.setChecked(true);
        }
    }
}
