package com.dordazo.emulators.play.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordazo.emulators.play.R

/**
 * View holder for a guide step: illustration, step title and description.
 */
class ViewHolderStep(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder; the inflated layout must contain all three IDs, or construction
     * fails.
     */
    internal val image: ImageView = itemView.findViewById(R.id.image)
    internal val step: TextView = itemView.findViewById(R.id.step)
    internal val desc: TextView = itemView.findViewById(R.id.desc)
}
