/*
 * Holds the name and date text views of one save-slot row, found once so binding need not search
 * again.
 */
package com.games.retro.account.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.games.retro.account.R

class ViewHolderSlot(view: View) : RecyclerView.ViewHolder(view) {
    internal val name: TextView = view.findViewById<TextView>(R.id.file_name)
    internal val date: TextView = view.findViewById(R.id.file_date)
}
