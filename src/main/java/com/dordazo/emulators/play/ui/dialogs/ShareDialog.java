/*
 * Shows a full-screen share prompt. Cancel and the surrounding area close it and log a cancel
 * event. The share button logs a confirm event and starts a worker thread. That thread saves a
 * bundled image into MediaStore, falls back to downloading one, and falls back again to a
 * text-only share. shareImg then moves to the main thread, closes the dialog and starts the system
 * chooser.
 */
package com.dordazo.emulators.play.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dordazo.emulators.play.R;
import com.games.library.utils.EventLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShareDialog extends DialogFragment {

    private static final String TAG = "ShareDialogTAG";

    private static ShareDialog newInstance() {
        Bundle args = new Bundle();

        ShareDialog fragment = new ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ShareDialog() {
        super(R.layout.share_dialog_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initUI(view);
    }

    private void initUI(final View rootView) {
        EventLogger.INSTANCE.sendEvent("SHARE_WINDOWS");

        rootView.findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
            onDismiss();
        });

        // Giving the content panel a listener makes it clickable, so taps on it are consumed
        // instead of falling through to views underneath.
        rootView.findViewById(R.id.ll_2).setOnClickListener(view -> {});

        rootView.findViewById(R.id.share_bt).setOnClickListener(view -> {
            try {
                // share only starts the worker thread, so the confirm event is logged before any
                // image is ready or the chooser opens.
                share();
                onConfirm();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

        rootView.findViewById(R.id.free_space).setOnClickListener(view -> {
            dismiss();
            onDismiss();
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is container view for dialog window
        ConstraintLayout rootContainer = new ConstraintLayout(requireActivity());
        rootContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        // remove dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootContainer);
        // Outside taps cannot cancel, so closing goes through cancel or free_space, and both log
        // the cancel event.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    /**
     * Returns the new instance even when show threw and nothing is displayed.
     */
    public static ShareDialog show(FragmentActivity activity) {
        ShareDialog dialog = ShareDialog.newInstance();
        try {
            dialog.show(activity.getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private void share() throws IOException {
        new Thread(() -> {
            BitmapDrawable drawable;

            String path;
            try {
                // Any failure here, from the cast or the MediaStore insert, moves on to the
                // network fallback.
                drawable = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.motivation_image, null);
                Bitmap bitmap = drawable.getBitmap();
                // insertImage returns a content URI string, or null if storing fails; a null path
                // reaches shareImg and gives a text-only share.
                path = MediaStore.Images.Media.insertImage(requireContext().getContentResolver(), bitmap, "title", null);
                shareImg(path);
            } catch (Exception e) {
                try {
                    URL url = new URL("https://m.media-amazon.com/images/W/IMAGERENDERING_521856-T1/images/I/81s7B+Als-L.jpg");
                    try (InputStream in = url.openConnection().getInputStream()) {
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        path = MediaStore.Images.Media.insertImage(requireContext().getContentResolver(), bmp, "title", null);
                    }
                    shareImg(path);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    shareImg(null);
                }
            }
        }).start();
    }

    private void shareImg(String img) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Replaces the #0# placeholder with the host package name, or with an empty string when
        // the fragment is detached.
        String mes = "Share the retro gaming love with your friends! Spread joy and memories with just a tap of a button\n" + "https://play.google.com/store/apps/details?id=#0#&referrer=utm_source%3Dappshare%26utm_medium%3Dbanner%26utm_content%3Dslide%26utm_campaign%3DShare".replace("#0#", (getActivity() != null ? getActivity().getPackageName() : ""));
        intent.putExtra(Intent.EXTRA_TEXT, mes);
        // With an image, the stream URI is sent as PNG with read permission granted; without one,
        // only the text is sent.
        if (img != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(img));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
        } else {
            intent.setType("text/plain");
        }

        Intent chooserIntent = Intent.createChooser(intent, null);
        // Runs on the main thread because shareImg is called from the worker; by then the fragment
        // may be gone, so isAdded and the activity are checked first.
        new Handler(Looper.getMainLooper()).post(() -> {
            FragmentActivity activity = getActivity();
            if (isAdded() && activity != null) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }

                try {
                    activity.startActivity(chooserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog on every call, with no condition.
     */
    public static void maybeShow(FragmentActivity activity) {
        ShareDialog.show(activity);
    }

    public static void onConfirm() {
        EventLogger.INSTANCE.sendEvent("SHARE_WINDOWS_CONFIRM");
    }

    /**
     * This static method only logs; it is not DialogFragment's onDismiss(DialogInterface) callback
     * and runs only from the two close handlers.
     */
    public static void onDismiss() {
        EventLogger.INSTANCE.sendEvent("SHARE_WINDOWS_CANCEL");
    }
}
