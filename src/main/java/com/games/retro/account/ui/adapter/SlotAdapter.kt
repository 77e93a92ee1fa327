/*
 * Lists save slots in a RecyclerView, one row per entry of a file list in which null stands for an
 * empty slot. Each row shows a one-based slot number, an auto-save label when the file name
 * contains "_auto", and the file's last-modified time or an empty-slot string. A click goes
 * through a weakly held adapter to SlotSelectedListener with the file, possibly null, and its
 * position.
 */
package com.games.retro.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.games.retro.account.R
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

class SlotAdapter(
    private val items: ArrayList<File?>,
    val listener: SlotSelectedListener,
) : RecyclerView.Adapter<ViewHolderSlot>() {
    private class OnItemSelectListener(
        private val weakRef: WeakReference<SlotAdapter>,
        private val item: File?,
        private val position: Int,
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            weakRef.get()?.listener?.onSlotSelected(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSlot {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_slot, parent, false)

        return ViewHolderSlot(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderSlot, position: Int) {
        val item = items[position]
        // Replaced on every bind, so a recycled row reports its current file and position.
        viewHolder.itemView.setOnClickListener(OnItemSelectListener(WeakReference(this), item, position))
        viewHolder.itemView.setBackgroundColor(
            ContextCompat.getColor(
                viewHolder.itemView.context,
                if (item == null) R.color.tab_unchecked else R.color.tab_checked
            )
        )
        // For example, a file at position 0 whose name contains "_auto" gives "Slot 1 " followed
        // by the label; a null file or any other name leaves the label empty.
        val autoLabel = if (item?.name?.contains("_auto") == true) viewHolder.itemView.context.getString(R.string.auto_save_label) else ""
        viewHolder.name.text = "Slot ${position + 1} $autoLabel\n"
        viewHolder.date.text = item?.let { Date(it.lastModified()).toString() }
            ?: viewHolder.itemView.context.getString(R.string.empty)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface SlotSelectedListener {
        fun onSlotSelected(file: File?, position: Int)
    }
}
