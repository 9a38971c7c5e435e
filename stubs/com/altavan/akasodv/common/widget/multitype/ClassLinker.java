// Stand-in for MultiType 3's ClassLinker (the library, renamed into this package, is not in the
// tree): picks the binder class of an item registered with several binders.
package com.altavan.akasodv.common.widget.multitype;

import androidx.annotation.NonNull;

public interface ClassLinker<T> {
    @NonNull
    Class<? extends ItemViewBinder<T, ?>> index(int position, @NonNull T t);
}
