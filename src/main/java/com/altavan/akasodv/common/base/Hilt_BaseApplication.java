/*
 * Application base that creates the generated component on demand and runs its injection into
 * BaseApplication once, at the start of onCreate.
 */
package com.altavan.akasodv.common.base;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

public abstract class Hilt_BaseApplication extends MultiDexApplication implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(
      new dagger.hilt.android.internal.managers.ComponentSupplier() {
         @Override
        public Object get() {
          // The context module is built and handed to the builder, but the component created from
          // it does not keep it.
          return DaggerAppComponent.builder()
              .appModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(Hilt_BaseApplication.this))
              .build();
        }
      });

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public void hiltInternalInject() {
        // The flag limits injection to a single run even when this is called again.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((BaseApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private boolean injected = false;

    @CallSuper
    @Override
    public void onCreate() {
        // Injection happens before MultiDexApplication's onCreate runs.
        hiltInternalInject();
        super.onCreate();
    }
}
