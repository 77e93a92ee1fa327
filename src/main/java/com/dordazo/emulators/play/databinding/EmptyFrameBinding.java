package com.dordazo.emulators.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordazo.emulators.play.R;

/**
 * ViewBinding implementation for R.layout.empty_frame, providing type-safe access.
 * This class handles inflation and binding of the layout's root view.
 */
public final class EmptyFrameBinding implements ViewBinding {

    /**
     * Only the root is held, so this layout exposes no child views through the binding.
     */
    @NonNull
    private final View rootView;

    /**
     * Private constructor to initialize binding with the root view.
     *
     * @param rootView The root view of the layout.
     */
    private EmptyFrameBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    /**
     * Inflates the layout and returns a binding without parent ViewGroup.
     *
     * @param inflater Use this inflater to inflate the layout.
     * @return A new instance of EmptyFrameBinding.
     */
    @NonNull
    public static EmptyFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout into the given parent ViewGroup and returns a binding.
     *
     * @param inflater Use this inflater to inflate the layout.
     * @param parent   Optional parent to attach the inflated view to.
     * @param attached If true, attach the inflated view to the parent.
     * @return A new instance of EmptyFrameBinding.
     */
    @NonNull
    public static EmptyFrameBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attached) {
        // The parent only supplies layout params, and attaching is left to the caller's flag.
        View view = inflater.inflate(R.layout.empty_frame, parent, false);
        if (attached) {
            // attached true requires a non-null parent, or addView throws NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the view hierarchy to the binding object.
     *
     * @param rootView The root view of the layout.
     * @return A new instance of EmptyFrameBinding bound to the root view.
     */
    @NonNull
    public static EmptyFrameBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null root is rejected here, with the parameter
        // name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any View subclass is accepted, because no cast to a specific root type is made.
        return new EmptyFrameBinding(rootView);
    }

    /**
     * @return The root view of this binding.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
