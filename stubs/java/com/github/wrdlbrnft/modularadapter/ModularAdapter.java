// Stand-in for the modular-adapter library (not served): a RecyclerView adapter base whose holders bind one item.
package com.github.wrdlbrnft.modularadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ModularAdapter<T> extends RecyclerView.Adapter<ModularAdapter.ViewHolder<? extends T>> {

    public abstract T getItem(int position);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder<? extends T> holder, int position) {
        ((ViewHolder<T>) holder).bind(getItem(position));
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {

        private T currentItem;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(T item) {
            currentItem = item;
            performBind(item);
        }

        public final T getCurrentItem() {
            return currentItem;
        }

        protected abstract void performBind(T item);
    }
}
