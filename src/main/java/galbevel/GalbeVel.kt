/*
 * Routes a coil Target's start, success and error events through a dispatch-then-notify pair of
 * static methods, but since every notify body is empty, no call here reaches the target or reads
 * the drawables.
 */
package galbevel

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import coil.target.Target

/**
 * No-op [Target] callbacks; each dispatch method forwards to its matching notify method.
 */
object GalbeVel {
    @JvmStatic
    fun dispatchStart(target: Target?, placeholder: Drawable?) {
        notifyStart(target, placeholder)
    }

    @JvmStatic
    fun dispatchSuccess(
        target: Target?,
        result: Drawable,
    ) {
        notifySuccess(target, result)
    }

    @JvmStatic
    fun dispatchError(target: Target?, error: Drawable?) {
        notifyError(target, error)
    }

    @MainThread
    @JvmStatic
    fun notifyStart(
        target: Target?,
        placeholder: Drawable?,
    ) {
    }

    @MainThread
    @JvmStatic
    fun notifySuccess(
        target: Target?,
        result: Drawable,
    ) {
    }

    @MainThread
    @JvmStatic
    fun notifyError(
        target: Target?,
        error: Drawable?,
    ) {
    }
}
