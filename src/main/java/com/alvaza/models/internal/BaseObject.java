package com.alvaza.models.internal;

import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.Pip;

/**
 * Base of the caption models: the engine objects bound to them, the visual they are inserted
 * after, and their animations by type.
 */
public abstract class BaseObject implements Parcelable, Pip {

    public abstract Object getBindObject();

    public abstract VisualM getInsertAtImp();

    public abstract boolean existsAnimation();

    public abstract SimpleAnimation getAnimation(int type);
}
