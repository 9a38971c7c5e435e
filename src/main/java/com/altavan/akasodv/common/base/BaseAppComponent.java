/*
 * Joins the injector and API entry point contracts into one abstract type for the generated
 * component to extend.
 */
package com.altavan.akasodv.common.base;

import com.altavan.akasodv.common.net.api.ApiServiceEntryPoint;

public abstract class BaseAppComponent implements ApplicationInjector, ApiServiceEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
