// Stand-in for MultiType 3's OneToManyFlow (the library, renamed into this package, is not in the
// tree): the binders of one item class, then the linker that picks among them.
package com.altavan.akasodv.common.widget.multitype;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class OneToManyFlow<T> {
    private final MultiTypeAdapter adapter;
    private final Class<? extends T> clazz;

    OneToManyFlow(MultiTypeAdapter adapter, Class<? extends T> clazz) {
        this.adapter = adapter;
        this.clazz = clazz;
    }

    @SafeVarargs
    @NonNull
    public final OneToManyFlow<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
        adapter.binders.put(clazz, Arrays.<ItemViewBinder<?, ?>>asList(binders));
        for (ItemViewBinder<T, ?> binder : binders) binder.adapter = adapter;
        return this;
    }

    public void withClassLinker(@NonNull ClassLinker<T> linker) {
        adapter.linkers.put(clazz, linker);
    }
}
