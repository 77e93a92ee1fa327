/*
 * Holds the check-mark image and name text of one cheat-code row, found once when the holder is
 * created.
 */
package com.games.retro.account.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.games.retro.account.R

class ViewHolderCheatCode(view: View) : RecyclerView.ViewHolder(view) {
    internal val check: ImageView = view.findViewById(R.id.check_mark)
    internal val name: TextView = view.findViewById(R.id.cheat_name)
}
