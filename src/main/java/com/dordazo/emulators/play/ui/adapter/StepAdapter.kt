/*
 * Shows the steps of a guide, where each list item is an integer code that picks a step's
 * description and illustration. The title comes from the row position rather than the item code,
 * so order and content can differ.
 */
package com.dordazo.emulators.play.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dordazo.emulators.play.R

class StepAdapter(private val items: ArrayList<Int>) :
    RecyclerView.Adapter<ViewHolderStep>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderStep {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_step, parent, false)
        return ViewHolderStep(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderStep, position: Int) {
        val context = viewHolder.itemView.context
        // The label and number are joined with no separator, so position 2 shows the step string
        // followed directly by "3".
        viewHolder.step.text = "${context.getString(R.string.step)}${position + 1}"
        // The `when` sets the description as a side effect and yields the drawable id, keeping
        // text and image paired: codes 1 to 4 give steps 2 to 5, and any other code, such as 0,
        // gives step 1.
        viewHolder.image.setImageResource(
            when (items[position]) {
                1 -> {
                    viewHolder.desc.setText(R.string.step_2)
                    R.drawable.ic_step_2
                }

                2 -> {
                    viewHolder.desc.setText(R.string.step_3)
                    R.drawable.ic_step_3
                }

                3 -> {
                    viewHolder.desc.setText(R.string.step_4)
                    R.drawable.ic_step_4
                }

                4 -> {
                    viewHolder.desc.setText(R.string.step_5)
                    R.drawable.ic_step_5
                }

                else -> {
                    viewHolder.desc.setText(R.string.step_1)
                    R.drawable.ic_step_1
                }
            }
        )
    }

    override fun getItemCount() = items.size
}
