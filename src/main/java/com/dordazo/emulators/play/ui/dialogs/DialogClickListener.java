/*
 * Callbacks for DemoWarningDialog's two answers; only the positive one receives the host activity.
 */
package com.dordazo.emulators.play.ui.dialogs;

import androidx.fragment.app.FragmentActivity;

public interface DialogClickListener {

    void onClickPositive(FragmentActivity activity);

    void onClickNegative();
}
