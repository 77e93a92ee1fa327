package com.dordazo.emulators.play.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordazo.emulators.play.R

/**
 * View holder for a cheat code row: the cheat name and its check mark.
 */
class ViewHolderCheatCode(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder; the item layout must contain both IDs, or construction fails.
     */
    internal val name: TextView = itemView.findViewById(R.id.cheat_name)
    internal val check: ImageView = itemView.findViewById(R.id.check_mark)
}
