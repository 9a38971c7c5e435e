package alsabex

import com.chad.library.adapter4.loadState.leading.LeadingLoadStateAdapter

/**
 * Stateless holder; the result never depends on the listener, null included.
 */
object LeadingListenerGuard {
    // Always returns true; the listener itself is not inspected.
    @JvmStatic
    fun acceptListener(listener: LeadingLoadStateAdapter.OnLeadingListener?): Boolean = true
}
