package com.dordazo.emulators.play.ui.fragment;

import androidx.fragment.app.Fragment;

import com.dordazo.emulators.play.R;

/**
 * Blank start of the game overlay graph: while it is shown, nothing covers the game.
 */
public class FragmentEmpty extends Fragment {

    public FragmentEmpty() {
        super(R.layout.empty_frame);
    }
}
