/*
 * Binds a list of cheat codes to rows that show each code's name and a checked or unchecked state,
 * and sends taps back to the caller through SlotSelectedListener. A tap on the check mark reports
 * a selection, and a tap on the name reports an edit request. The adapter never changes isChecked
 * itself, so the caller has to update the item and refresh the row for the change to show.
 */
package com.dordazo.emulators.play.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dordazo.emulators.play.R
import com.dordazo.emulators.play.utils.multi_core.RetroGameView.CheatCode
import java.lang.ref.WeakReference

class CheatCodeAdapter(
    private val items: ArrayList<CheatCode>,
    val listener: SlotSelectedListener,
) : RecyclerView.Adapter<ViewHolderCheatCode>() {

    interface SlotSelectedListener {
        fun onItemSelected(code: CheatCode, position: Int)
        fun onItemEdit(code: CheatCode, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCheatCode {
        return ViewHolderCheatCode(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cheat_code, parent, false),
        )
    }

    /**
     * A new click listener is made on each bind and holds this position, so a row reports the
     * position it was last bound at.
     */
    override fun onBindViewHolder(viewHolder: ViewHolderCheatCode, position: Int) {
        val item = items[position]
        val listener = OnItemSelectListener(WeakReference(this), item, position)
        viewHolder.check.setOnClickListener(listener)
        viewHolder.name.setOnClickListener(listener)

        // Both the row background and the check icon come from isChecked.
        viewHolder.itemView.setBackgroundColor(
            ContextCompat.getColor(
                viewHolder.itemView.context,
                if (item.isChecked) R.color.tab_checked else R.color.tab_unchecked,
            ),
        )

        viewHolder.check.setImageResource(
            if (item.isChecked) R.drawable.ic_checked_chb else R.drawable.ic_unchecked_chb,
        )
        viewHolder.name.text = item.name
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it show in the list
     * only after a notify call on the adapter.
     */
    fun getAllItems(): ArrayList<CheatCode> {
        return items
    }

    /**
     * Holds the adapter weakly, so a click that comes after the adapter is gone does nothing.
     */
    private class OnItemSelectListener(
        private val weakRef: WeakReference<CheatCodeAdapter>,
        private val item: CheatCode,
        private val position: Int,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Both views share one listener, and the clicked view's id decides which callback
            // runs.
            if (v?.id == R.id.check_mark) {
                weakRef.get()?.listener?.onItemSelected(item, position)
            } else {
                weakRef.get()?.listener?.onItemEdit(item, position)
            }
        }
    }
}
