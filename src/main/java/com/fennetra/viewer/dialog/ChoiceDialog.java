package com.fennetra.viewer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import base.BaseDialogFragment;
import app.recording.dialog.DialogShowListener;

public class ChoiceDialog extends BaseDialogFragment {
    public OnItemPickedListener listener;
    public String title;
    public String[] items = new String[0];
    public AlertDialog alertDialog;

    @Override
    public final void T(Context context) {
        super.T(context);
        try {
            Object parent = H;
            if (parent instanceof OnItemPickedListener) {
                listener = (OnItemPickedListener) parent;
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public final void U(Bundle savedInstanceState) {
        super.U(savedInstanceState);
        if (p != null) {
            title = p.getString("title");
            items = p.getStringArray("arrayData");
        }
    }

    @Override
    public final void Y() {
        super.Y();
        listener = null;
    }

    @Override
    public final Dialog u0(Bundle savedInstanceState) {
        if (C() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(C());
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
