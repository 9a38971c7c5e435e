/*
 * Adds, replaces, removes and rebinds pips in the PipBuildHelper's ordered pip list. setView must
 * be called before editing, because add, replace, remove and update return early while the view is
 * null. A pip with no reference and no following pip is placed at the base virtual's level-4
 * visual. An existing pip is rebound at the visual of the pip after it in the list.
 */
package com.alvaza.utils.internal.pip;

import com.alvaza.BaseVirtual;
import com.alvaza.BaseVirtualView;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.doodle.Doodle;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.EffectMultiple;
import com.alvaza.models.MediaObject;
import com.alvaza.models.PEImageObject;
import com.alvaza.models.Particle;
import com.alvaza.models.Pip;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.utils.Log;
import com.alvaza.utils.internal.PipBuildHelper;

public class PipManager {

    private PipBuildHelper helper;
    private BaseVirtual baseVirtual;
    private BaseVirtualView<?> view;

    public PipManager(PipBuildHelper helper, BaseVirtual baseVirtual) {
        this.helper = helper;
        this.baseVirtual = baseVirtual;
    }

    public void setView(BaseVirtualView view) {
        this.view = view;
    }

    /**
     * Same as updatePip with listener notification on.
     */
    public void refreshPip(Pip pip) {
        updatePip(pip, true);
    }

    /**
     * Unbinds without the view check that the other edit methods make.
     */
    public void detachPip(Pip pip) {
        helper.unbindPip(pip);
    }

    public void removePip(Pip pip, boolean notifyUpdate) {
        if (pip == null || view == null) {
            return;
        }
        helper.removePip(pip, notifyUpdate);
    }

    /**
     * Returns false for a null pip, a missing view, or a pip already in the list, which is logged
     * as a repeat. A referPip supplies the index and insert visual; if it has no insert visual, or
     * none is given, the level-4 visual is used.
     */
    public boolean addPip(Pip pip, Pip referPip, boolean notifyUpdate) {
        if (pip == null || view == null) {
            return false;
        }
        if (helper.getPips().contains(pip)) {
            Log.w("PipBuilder", "addPip: repeat " + pip);
            return false;
        }
        int referPipIndex = -1;
        VisualM insertAt = null;
        if (referPip != null) {
            referPipIndex = helper.indexOfPip(referPip);
            insertAt = referPip.getInsertAtImp();
        }
        if (insertAt == null) {
            insertAt = baseVirtual.getInsertAt(4);
        }
        helper.addPipAt(pip, insertAt, referPipIndex, false, 0, notifyUpdate);
        return true;
    }

    /**
     * If oldPip is not listed, this falls back to addPip with newPip as the reference. Otherwise
     * oldPip is taken out of the list, attached at newPip's visual (or the level-4 visual when
     * newPip is null), and reinserted at newPip's index, which is read after the removal. For [A,
     * B, C], replacing A with C gives [B, A, C]. If newPip is null or not listed, oldPip is
     * appended.
     */
    public synchronized boolean replacePip(Pip oldPip, Pip newPip, boolean notifyUpdate) {
        if (oldPip == null || view == null || oldPip == newPip) {
            return false;
        }
        int oldIndex = helper.indexOfPip(oldPip);
        if (oldIndex < 0) {
            LogUtil.i("PipBuilder", "updatePIPInsertAt: " + oldIndex + " " + oldPip);
            return addPip(oldPip, newPip, notifyUpdate);
        }
        helper.getPips().remove(oldPip);
        VisualM insertAt = null;
        int index = -1;
        if (newPip != null) {
            index = helper.indexOfPip(newPip);
            insertAt = helper.visualOf(newPip);
        } else {
            insertAt = baseVirtual.getInsertAt(4);
        }
        boolean result = helper.attachPip(oldPip, insertAt, false, notifyUpdate);
        // Reinsertion happens whatever attachPip returns.
        if (index >= 0) {
            helper.getPips().add(index, oldPip);
        } else {
            helper.getPips().add(oldPip);
        }
        return result;
    }

    public void updatePip(Pip pip, boolean notifyListener) {
        // Logs and returns when pip mode is off, the pip is null, or there is no view.
        boolean dependCondition = !baseVirtual.isEnablePipMode() || pip == null || view == null;
        if (dependCondition) {
            Log.e("PipBuilder", "updatePip: " + baseVirtual.isEnablePipMode() + " pip:" + pip + " view:" + view);
            return;
        }
        // Only these seven types are rebound; any other pip is logged and ignored.
        boolean notSupport = !(pip instanceof EffectInfo)
                && !(pip instanceof EffectMultiple)
                && !(pip instanceof Particle)
                && !(pip instanceof Doodle)
                && !(pip instanceof PEImageObject)
                && !(pip instanceof MediaObject)
                && !(pip instanceof CaptionLiteObject);
        if (notSupport) {
            Log.w("PipBuilder", "updatePip:  Not supported ");
            return;
        }
        int index = -1;
        if (!baseVirtual.isEnablePipMode()) {
            index = -1;
        } else {
            index = helper.indexOfPip(pip);
        }
        helper.unbindPip(pip);
        VisualM insert = null;
        //pip已经存在
        if (index >= 0) {
            // The next pip's visual is the insertion point, so a pip at index 2 is bound at index
            // 3's visual. The last pip gets null and falls back to the level-4 visual.
            insert = helper.visualOf(index + 1);
            //当前是最上层
            if (insert == null) {
                insert = baseVirtual.getInsertAt(4);
            }
            if (pip instanceof PEImageObject) {
                helper.bindPip((PEImageObject) pip, insert, false, 0, notifyListener);
            } else if (pip instanceof MediaObject) {
                helper.bindPip((MediaObject) pip, insert, false, 0, notifyListener);
            } else if (pip instanceof EffectMultiple) {
                helper.bindPip((EffectMultiple) pip, insert, notifyListener);
            } else if (pip instanceof EffectInfo) {
                helper.bindPip((EffectInfo) pip, insert, notifyListener);
            } else if (pip instanceof Particle) {
                helper.bindPip((Particle) pip, insert, notifyListener);
            } else if (pip instanceof Doodle) {
                helper.bindPip((Doodle) pip, insert, notifyListener);
            } else if (pip instanceof CaptionLiteObject) {
                helper.bindPip((CaptionLiteObject) pip, insert, notifyListener);
            }
        } else {
            // A pip that is not listed is added through addPipAt with no insert visual and index
            // -1.
            helper.addPipAt(pip, null, -1, false, 0, notifyListener);
        }
    }

}
