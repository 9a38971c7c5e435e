package evledor

import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

/**
 * Stateless holder; the result never depends on the listener, null included.
 */
object TrailingListenerGuard {
    // Always returns true; the listener itself is not inspected.
    @JvmStatic
    fun acceptListener(listener: TrailingLoadStateAdapter.OnTrailingListener?): Boolean = true
}
