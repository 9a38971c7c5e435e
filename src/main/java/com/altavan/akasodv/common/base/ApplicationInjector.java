/*
 * Declares the hook through which a generated component injects BaseApplication.
 */
package com.altavan.akasodv.common.base;

public interface ApplicationInjector {
    void inject(BaseApplication baseApplication);
}
