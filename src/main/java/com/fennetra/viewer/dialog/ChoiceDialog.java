/*
 * Fragment-based single-choice list. Title and items come from the fragment arguments in onCreate,
 * and the listener is taken from the parent fragment in onAttach and cleared in onDetach.
 * onCreateDialog wires each row to ChoiceClickListener, so the picked string reaches the listener
 * only while the fragment is attached.
 */
package com.fennetra.viewer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import app.recording.dialog.DialogShowListener;

public class ChoiceDialog extends DialogFragment {
    public OnItemPickedListener listener;
    public String title;
    /**
     * Starts empty, but onCreate replaces it with whatever the "arrayData" argument holds whenever
     * arguments exist.
     */
    public String[] items = new String[0];
    public AlertDialog alertDialog;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            Object parent = getParentFragment();
            // Only a parent fragment can become the listener; a host activity that implements the
            // interface is not picked up here.
            if (parent instanceof OnItemPickedListener) {
                listener = (OnItemPickedListener) parent;
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            items = getArguments().getStringArray("arrayData");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so that a tap after detach cannot call into the old parent.
        listener = null;
    }

    /** Whether the dialog is attached, as DialogShowListener asks before colouring the title. */
    public final boolean N() {
        return isAdded();
    }

    /** The context the title colour is read from. */
    public final Context H() {
        return requireContext();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title);
            if(items!=null) {
                builder.setItems(items, new ChoiceClickListener(this));
                alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogShowListener(this, 5));
            }
        }
        return alertDialog;
    }
}
