/*
 * Binds a list of save-state files, where a null entry is an empty slot, to rows that show a slot
 * label, a save date and a screenshot. Each bind wires the row click and the delete icon to the
 * listener with that row's file and position. The date text decides the rest: when it ends up
 * non-empty the delete icon and image are shown and the "no data" label hidden, otherwise the
 * reverse.
 */
package com.dordazo.emulators.play.ui.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordazo.emulators.play.R
import com.games.library.utils.java.DateTimeUtils

import java.io.File

/**
 * Adapter for the save-state slots.
 *
 * Each row shows the slot number, the save date and its screenshot; an empty slot
 * (null file) shows the "no data" label instead.
 */
class SlotAdapter(private val items: List<File?>, val listener: SlotSelectedListener) :
    RecyclerView.Adapter<SlotAdapter.ViewHolderSlot>() {
    /**
     * Both callbacks pass the entry exactly as held in the list, so the file is null for an empty
     * slot, plus its adapter position.
     */
    interface SlotSelectedListener {
        fun onSlotSelected(file: File?, position: Int)
        fun onSlotDelete(file: File?, position: Int)
    }

    inner class ViewHolderSlot(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal val name: TextView = itemView.findViewById(R.id.file_name)
        internal val date: TextView = itemView.findViewById(R.id.file_date)
        internal val noData: TextView = itemView.findViewById(R.id.file_no_data)
        internal val image: ImageView = itemView.findViewById(R.id.file_image)
        internal val remove: ImageView = itemView.findViewById(R.id.remove_save)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSlot {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_slot, parent, false)
        return ViewHolderSlot(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderSlot, position: Int) {
        val file = items[position]
        // The lambdas capture the file and position read at bind time, and each rebind of a
        // recycled holder replaces them.
        viewHolder.itemView.setOnClickListener { listener.onSlotSelected(file, position) }
        viewHolder.remove.setOnClickListener { listener.onSlotDelete(file, position) }
        // Slot numbers are one-based, so position 0 is shown as "Slot 1".
        viewHolder.name.text = "Slot ${position + 1}"
        // The date is empty both for an empty slot and when the formatter returns null for the
        // file's last-modified time.
        viewHolder.date.text =
            if (file != null) DateTimeUtils.getFormattedDate(file.lastModified()) ?: "" else ""
        // The slot's screenshot is stored next to the save file with a ".png" suffix
        val bitmap = if (file != null) BitmapFactory.decodeFile(file.path + ".png") else null
        // There are three cases: a decoded screenshot is shown; an existing save with no readable
        // ".png" falls back to the splash icon; an empty slot clears the image so a recycled
        // holder keeps no old picture.
        if (bitmap != null) {
            viewHolder.image.setImageBitmap(bitmap)
        } else if (file != null) {
            viewHolder.image.setImageResource(R.drawable.splash_icon)
        } else {
            viewHolder.image.setImageDrawable(null)
        }
        // These flags test the date text, not the file, so a save whose date formats to null is
        // shown like an empty slot.
        viewHolder.remove.visibility = if (viewHolder.date.text.isNotEmpty()) View.VISIBLE else View.GONE
        viewHolder.noData.visibility = if (viewHolder.date.text.isNotEmpty()) View.GONE else View.VISIBLE
        viewHolder.image.visibility = if (viewHolder.date.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun getItemCount() = items.size
}
