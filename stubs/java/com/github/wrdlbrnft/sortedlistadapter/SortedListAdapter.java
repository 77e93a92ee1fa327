// Stand-in for the sorted-list-adapter library (not served): keeps its items in an androidx SortedList ordered by the
// given comparator; edits are collected by an Editor and applied on the main thread between the Callback's calls.
package com.github.wrdlbrnft.sortedlistadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.github.wrdlbrnft.modularadapter.ModularAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public abstract class SortedListAdapter<T extends SortedListAdapter.ViewModel> extends ModularAdapter<T> {

    public interface ViewModel {
        <T> boolean isSameModelAs(@NonNull T model);

        <T> boolean isContentTheSameAs(@NonNull T model);
    }

    public interface Callback {
        void onEditStarted();

        void onEditFinished();
    }

    public interface Editor<T> {
        Editor<T> add(T item);

        Editor<T> add(Collection<T> items);

        Editor<T> remove(Collection<T> items);

        Editor<T> replaceAll(Collection<T> items);

        void commit();
    }

    public abstract static class ViewHolder<T extends ViewModel> extends ModularAdapter.ViewHolder<T> {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ComparatorBuilder<T extends ViewModel> {
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<Comparator<?>> comparators = new ArrayList<>();

        public <M extends T> ComparatorBuilder<T> setOrderForModel(Class<M> modelClass, Comparator<M> comparator) {
            classes.add(modelClass);
            comparators.add(comparator);
            return this;
        }

        /** Models of the classes given first sort first; within one class, its comparator decides. */
        @SuppressWarnings("unchecked")
        public Comparator<T> build() {
            final List<Class<?>> order = new ArrayList<>(classes);
            final List<Comparator<?>> byClass = new ArrayList<>(comparators);
            return (a, b) -> {
                int rankA = rank(order, a);
                int rankB = rank(order, b);
                if (rankA != rankB) return Integer.compare(rankA, rankB);
                if (rankA == order.size()) return 0;
                return ((Comparator<Object>) byClass.get(rankA)).compare(a, b);
            };
        }

        private static int rank(List<Class<?>> order, Object model) {
            for (int i = 0; i < order.size(); i++) {
                if (order.get(i).isInstance(model)) return i;
            }
            return order.size();
        }
    }

    private final LayoutInflater inflater;
    private final SortedList<T> sortedList;
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SortedListAdapter(Context context, Class<T> itemClass, Comparator<T> comparator) {
        inflater = LayoutInflater.from(context);
        sortedList = new SortedList<>(itemClass, new SortedListAdapterCallback<T>(this) {
            @Override
            public int compare(T a, T b) {
                return comparator.compare(a, b);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return oldItem.isContentTheSameAs(newItem);
            }

            @Override
            public boolean areItemsTheSame(T a, T b) {
                return a.isSameModelAs(b);
            }
        });
    }

    protected abstract ViewHolder<? extends T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @NonNull
    @Override
    public final ModularAdapter.ViewHolder<? extends T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public T getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public Editor<T> edit() {
        return new ListEditor();
    }

    private class ListEditor implements Editor<T> {
        private final List<Runnable> actions = new ArrayList<>();

        @Override
        public Editor<T> add(T item) {
            actions.add(() -> sortedList.add(item));
            return this;
        }

        @Override
        public Editor<T> add(Collection<T> items) {
            final List<T> copy = new ArrayList<>(items);
            actions.add(() -> sortedList.addAll(copy));
            return this;
        }

        @Override
        public Editor<T> remove(Collection<T> items) {
            final List<T> copy = new ArrayList<>(items);
            actions.add(() -> {
                for (T item : copy) sortedList.remove(item);
            });
            return this;
        }

        @Override
        public Editor<T> replaceAll(Collection<T> items) {
            final List<T> copy = new ArrayList<>(items);
            actions.add(() -> sortedList.replaceAll(copy));
            return this;
        }

        /** Applies the edits now on the main thread, or posts them there from another thread. */
        @Override
        public void commit() {
            final List<Runnable> batch = new ArrayList<>(actions);
            actions.clear();
            Runnable apply = () -> {
                for (Callback callback : new ArrayList<>(callbacks)) callback.onEditStarted();
                sortedList.beginBatchedUpdates();
                try {
                    for (Runnable action : batch) action.run();
                } finally {
                    sortedList.endBatchedUpdates();
                }
                for (Callback callback : new ArrayList<>(callbacks)) callback.onEditFinished();
            };
            // Unlike the library, which works out the changes on a background thread, a commit
            // made on the main thread here runs onEditStarted, all edits and onEditFinished before
            // it returns, so a caller sees the new items and counts at once.
            if (Looper.myLooper() == Looper.getMainLooper()) apply.run();
            else mainHandler.post(apply);
        }
    }
}
