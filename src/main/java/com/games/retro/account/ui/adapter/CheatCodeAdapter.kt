/*
 * Shows cheat codes in a RecyclerView, each row drawing its name plus a check icon and background
 * color chosen from the code's isChecked flag. Every bind wires one fresh click listener to both
 * the check mark and the name. That listener reaches the adapter through a weak reference and
 * passes the item and its position to the adapter's SlotSelectedListener.
 */
package com.games.retro.account.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.games.retro.account.R
import com.games.retro.account.utils.game_core.RetroGameView
import java.lang.ref.WeakReference

class CheatCodeAdapter(
    private val items: ArrayList<RetroGameView.CheatCode>,
    val listener: SlotSelectedListener,
) : RecyclerView.Adapter<ViewHolderCheatCode>() {
    /**
     * Holds the adapter weakly, so once the adapter is gone get() returns null and the safe calls
     * turn a late click into a no-op.
     */
    private class OnItemSelectListener(
        private val weakRef: WeakReference<CheatCodeAdapter>,
        private val item: RetroGameView.CheatCode,
        private val position: Int,
    ) : View.OnClickListener {
        // The check mark toggles the cheat; any other click opens it for editing
        override fun onClick(view: View?) {
            if (view?.id == R.id.check_mark) weakRef.get()?.listener?.onItemSelected(item, position)
            else weakRef.get()?.listener?.onItemEdit(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderCheatCode {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_cheat_code, parent, false)

        return ViewHolderCheatCode(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderCheatCode, position: Int) {
        val item = items[position]
        // A new listener is built on each bind, so a recycled holder reports this row's item and
        // position, not the ones it showed before.
        val listener = OnItemSelectListener(WeakReference(this), item, position)
        viewHolder.check.setOnClickListener(listener)
        viewHolder.name.setOnClickListener(listener)
        // Color and icon are set in both the checked and unchecked cases, so a reused row never
        // keeps the previous item's look.
        viewHolder.itemView.setBackgroundColor(
            ContextCompat.getColor(
                viewHolder.itemView.context,
                if (item.isChecked) R.color.tab_checked else R.color.tab_unchecked
            )
        )
        viewHolder.check.setImageResource(if (item.isChecked) R.drawable.ic_checked_chb else R.drawable.ic_unchecked_chb)
        viewHolder.name.text = item.name
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returns the list the adapter draws from, not a copy.
     */
    fun getAllItems(): ArrayList<RetroGameView.CheatCode> {
        return items
    }

    interface SlotSelectedListener {
        fun onItemSelected(code: RetroGameView.CheatCode, position: Int)
        fun onItemEdit(code: RetroGameView.CheatCode, position: Int)
    }
}
