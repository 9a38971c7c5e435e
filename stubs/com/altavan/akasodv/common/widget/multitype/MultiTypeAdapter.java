// Stand-in for MultiType 3's MultiTypeAdapter (the library, renamed into this package, is not in
// the tree): a RecyclerView adapter whose rows are made by the binder registered for each item's
// class.
package com.altavan.akasodv.common.widget.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Map<Class<?>, List<ItemViewBinder<?, ?>>> binders = new HashMap<>();
    final Map<Class<?>, ClassLinker<?>> linkers = new HashMap<>();
    private final List<ItemViewBinder<?, ?>> viewTypes = new ArrayList<>();
    private List<?> items = new ArrayList<>();

    @NonNull
    public <T> OneToManyFlow<T> register(@NonNull Class<? extends T> clazz) {
        return new OneToManyFlow<>(this, clazz);
    }

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        new OneToManyFlow<T>(this, clazz).to(binder);
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Only the item's exact class finds its binders in this stub, whereas MultiType falls back
        // to a binder registered for a superclass.
        List<ItemViewBinder<?, ?>> list = binders.get(item.getClass());
        if (list == null) throw new IllegalStateException("No binder registered for " + item.getClass());
        ItemViewBinder<?, ?> binder = list.get(0);
        ClassLinker linker = linkers.get(item.getClass());
        if (linker != null) {
            Class<?> picked = linker.index(position, item);
            for (ItemViewBinder<?, ?> b : list) if (b.getClass() == picked) binder = b;
        }
        int type = viewTypes.indexOf(binder);
        if (type < 0) {
            viewTypes.add(binder);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewTypes.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewBinder) viewTypes.get(holder.getItemViewType())).onBindViewHolder(holder, items.get(position));
    }
}
