package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordazo.emulators.play.R;

/**
 * ViewBinding implementation for R.layout.download_dialog_layout, providing
 * type-safe access to layout views without findViewById.
 */
public final class DownloadDialogLayoutBinding implements ViewBinding {

    /**
     * Always the same FrameLayout as dialogFreeSpace, because bind passes the cast root for both
     * arguments.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout dialogFreeSpace; // Same view as the root
    @NonNull
    public final TextView fromInternet; // First option label
    @NonNull
    public final LinearLayout ll2; // Container for the second option
    @NonNull
    public final TextView scanDevice; // Second option label

    /**
     * Private constructor to initialize binding with all view references.
     *
     * @param rootView       The root view of the layout.
     * @param dialogFreeSpace Root container view.
     * @param fromInternet    Text view for download option.
     * @param ll2            Linear layout for the second option.
     * @param scanDevice     Text view for scan device option.
     */
    private DownloadDialogLayoutBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout dialogFreeSpace,
            @NonNull TextView fromInternet,
            @NonNull LinearLayout ll2,
            @NonNull TextView scanDevice) {
        this.rootView = rootView;
        this.dialogFreeSpace = dialogFreeSpace;
        this.fromInternet = fromInternet;
        this.ll2 = ll2;
        this.scanDevice = scanDevice;
    }

    /**
     * Inflates the layout and returns a binding without parent ViewGroup.
     *
     * @param inflater Use this inflater to inflate the layout.
     * @return A new instance of DownloadDialogLayoutBinding.
     */
    @NonNull
    public static DownloadDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attached false, the root gets no layout params from a container,
        // and the caller must add it to a parent itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout into the given parent ViewGroup and returns a binding.
     *
     * @param inflater Use this inflater to inflate the layout.
     * @param parent   Optional parent to attach the inflated view to.
     * @param attached If true, attach the inflated view to the parent.
     * @return A new instance of DownloadDialogLayoutBinding.
     */
    @NonNull
    public static DownloadDialogLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attached) {
        // The parent is passed only so it can build layout params from the root's layout_
        // attributes. Passing false keeps the return value as the inflated root rather than the
        // parent. Attaching then happens separately below.
        View root = inflater.inflate(R.layout.download_dialog_layout, parent, false);
        if (attached) {
            // When attached is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the view hierarchy to the binding object.
     *
     * @param rootView The root view from the inflated layout.
     * @return A new instance of DownloadDialogLayoutBinding bound to rootView.
     */
    @NonNull
    public static DownloadDialogLayoutBinding bind(@NonNull View rootView) {
        // Cast to root type (FrameLayout)
        FrameLayout root = (FrameLayout) rootView;

        // Required views; a missing one throws with its resource name
        TextView fromInternet = ViewBindings.findChildViewById(rootView, R.id.from_internet);
        // Lookups run in field order, so if several views are missing, the exception names the
        // first one. Later ids are never checked. The root was already cast above, so a root that
        // is not a FrameLayout fails with ClassCastException before any lookup.
        if (fromInternet == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.from_internet));
        }

        LinearLayout ll2 = ViewBindings.findChildViewById(rootView, R.id.ll_2);
        if (ll2 == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ll_2));
        }

        TextView scanDevice = ViewBindings.findChildViewById(rootView, R.id.scan_device);
        if (scanDevice == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.scan_device));
        }

        // dialogFreeSpace is the root itself, not the result of a child lookup.
        return new DownloadDialogLayoutBinding(root, root, fromInternet, ll2, scanDevice);
    }

    /**
     * @return The root view of this binding, which is a FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
