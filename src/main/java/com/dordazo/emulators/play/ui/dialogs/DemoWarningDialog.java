/*
 * Shows an agreement prompt that back or an outside tap cannot close, with a positive and a
 * negative button. It forwards the chosen answer to one optional DialogClickListener. The owner
 * creates it with newInstance and registers the listener with addDialogClickListener. The retained
 * instance keeps that listener when the activity is recreated.
 */
package com.dordazo.emulators.play.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dordazo.emulators.play.R;

public class DemoWarningDialog extends DialogFragment {


    public static DemoWarningDialog newInstance() {
        return new DemoWarningDialog();
    }


    /**
     * Holds a single listener, and a later add replaces it; while it is null, a button only closes
     * the dialog.
     */
    private DialogClickListener dialogClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and so the listener field, across activity recreation; a fresh
        // instance would come back with no listener, since the field is not saved.
        setRetainInstance(true);
        // The dialog fragment's own flag wins over the builder's: back or a tap outside must not
        // close the prompt without an answer.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setIcon(android.R.drawable.stat_sys_warning)
                .setTitle(R.string.user_agreement_title)
                .setMessage(R.string.user_agreement)
                .setCancelable(false).setPositiveButton(R.string.dialog_demo_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls DialogFragment's own dismissal handling directly before the
                        // listener is notified.
                        DemoWarningDialog.super.onDismiss(dialog);
                        if(dialogClickListener != null) {
                            // Hands the host activity to the listener; requireActivity throws if
                            // the fragment is no longer attached.
                            dialogClickListener.onClickPositive(requireActivity());
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_demo_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DemoWarningDialog.super.onDismiss(dialog);
                        if(dialogClickListener != null) {
                            dialogClickListener.onClickNegative();
                        }
                    }
                });

        return builder.create();
    }


    public void addDialogClickListener(DialogClickListener clickListener) {
        dialogClickListener = clickListener;
    }

    public DialogClickListener getDialogClickListener() {
        return dialogClickListener;
    }
}
