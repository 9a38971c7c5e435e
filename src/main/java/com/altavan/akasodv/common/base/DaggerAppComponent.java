/*
 * Builds the dependency graph that supplies the app's HTTP clients, Retrofit instances and API
 * interfaces. Builder.build fills in default ApiServiceModule and HttpModule objects when none
 * were set and passes them to AppComponentImpl, whose initialize wires factory chains from
 * OkHttpClient to Retrofit to API. Every provider is wrapped in DoubleCheck, so each object is
 * created on its first get and the same instance is returned afterwards. The getters expose the
 * five APIs required by the entry point interface.
 */
package com.altavan.akasodv.common.base;

import com.altavan.akasodv.common.net.api.AkasoApi;
import com.altavan.akasodv.common.net.api.AkasoApiFactory;
import com.altavan.akasodv.common.net.api.AkasoRetrofitFactory;
import com.altavan.akasodv.common.net.api.ApiServiceModule;
import com.altavan.akasodv.common.net.api.DeviceOkHttpClientFactory;
import com.altavan.akasodv.common.net.api.DeviceRetrofitFactory;
import com.altavan.akasodv.common.net.api.DownloadApi;
import com.altavan.akasodv.common.net.api.DownloadApiFactory;
import com.altavan.akasodv.common.net.api.DownloadRetrofitFactory;
import com.altavan.akasodv.common.net.api.HisiDVApi;
import com.altavan.akasodv.common.net.api.HisiDVApiFactory;
import com.altavan.akasodv.common.net.api.HttpModule;
import com.altavan.akasodv.common.net.api.IcatchV77Api;
import com.altavan.akasodv.common.net.api.IcatchV77ApiFactory;
import com.altavan.akasodv.common.net.api.NovatekApi;
import com.altavan.akasodv.common.net.api.NovatekApiFactory;
import com.altavan.akasodv.common.net.api.OkHttpClientFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * These public fields are the only way to supply modules; any left null is replaced by a
         * default in build.
         */
        public ApiServiceModule apiServiceModule;

        public HttpModule httpModule;

        public Builder() {
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is
         *     deprecated and calls to it can be safely removed.
         */
        @Deprecated
        public Builder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
            // The module is passed to Preconditions.checkNotNull and not stored; the component never uses it.
            dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }

        public BaseAppComponent build() {
            // Defaults are created only for modules that were not set, so preset modules are kept.
            if (apiServiceModule == null) {
                this.apiServiceModule = new ApiServiceModule();
            }
            if (httpModule == null) {
                this.httpModule = new HttpModule();
            }
            return new AppComponentImpl(apiServiceModule, httpModule);
        }
    }

    public static final class AppComponentImpl extends BaseAppComponent {
        public final AppComponentImpl self = this;
        /**
         * Held for the life of the component, so each memoized instance lives as long as it does.
         */
        public javax.inject.Provider<AkasoApi> akasoApiProvider;
        public javax.inject.Provider<DownloadApi> downloadApiProvider;
        public javax.inject.Provider<HisiDVApi> hisiApiProvider;
        public javax.inject.Provider<IcatchV77Api> icatchApiProvider;
        public javax.inject.Provider<NovatekApi> novatekApiProvider;
        public javax.inject.Provider<Retrofit> retrofitProvider;
        public javax.inject.Provider<Retrofit> downloadRetrofitProvider;
        public javax.inject.Provider<Retrofit> hisiRetrofitProvider;
        public javax.inject.Provider<OkHttpClient> okHttpClientProvider;
        public javax.inject.Provider<OkHttpClient> hisiOkHttpClientProvider;

        public AppComponentImpl(ApiServiceModule apiServiceModuleParam, HttpModule httpModule) {

            initialize(apiServiceModuleParam, httpModule);
        }

        @SuppressWarnings("unchecked")
        public final void initialize(final ApiServiceModule apiServiceModuleParam, final HttpModule httpModule) {
            // The assignments inside the arguments store the intermediate providers in fields
            // while the chain is built: the OkHttpClient feeds the main Retrofit, which feeds
            // AkasoApi.
            this.akasoApiProvider =
                    dagger.internal.DoubleCheck.provider(AkasoApiFactory.create(apiServiceModuleParam, retrofitProvider = dagger.internal.DoubleCheck.provider(AkasoRetrofitFactory.create(httpModule,
                            okHttpClientProvider = dagger.internal.DoubleCheck.provider(OkHttpClientFactory.create(httpModule))))));
            // The download Retrofit is built from HttpModule alone; no client provider is passed
            // in.
            this.downloadApiProvider =
                    dagger.internal.DoubleCheck.provider(DownloadApiFactory.create(apiServiceModuleParam, downloadRetrofitProvider = dagger.internal.DoubleCheck.provider(DownloadRetrofitFactory.create(httpModule))));
            // Device APIs get their own OkHttpClient and Retrofit, separate from the main chain.
            this.hisiApiProvider =
                    dagger.internal.DoubleCheck.provider(HisiDVApiFactory.create(apiServiceModuleParam, hisiRetrofitProvider = dagger.internal.DoubleCheck.provider(DeviceRetrofitFactory.create(httpModule,
                            hisiOkHttpClientProvider = dagger.internal.DoubleCheck.provider(DeviceOkHttpClientFactory.create(httpModule))))));
            // Must come after the Hisi chain, because it reads hisiRetrofitProvider, which stays
            // null until that assignment; Novatek and Icatch therefore share one Retrofit and
            // client with HisiDVApi.
            this.novatekApiProvider = dagger.internal.DoubleCheck
                    .provider(NovatekApiFactory.create(apiServiceModuleParam, hisiRetrofitProvider));
            this.icatchApiProvider = dagger.internal.DoubleCheck
                    .provider(IcatchV77ApiFactory.create(apiServiceModuleParam, hisiRetrofitProvider));
        }

        @Override
        public AkasoApi getGetAkasoApi() {
            // The first call creates the API and its whole chain; later calls return that same
            // instance.
            return akasoApiProvider.get();
        }

        @Override
        public DownloadApi getGetDownloadAPI() {
            return downloadApiProvider.get();
        }

        @Override
        public HisiDVApi getGetHisiAPI() {
            return hisiApiProvider.get();
        }

        @Override
        public IcatchV77Api getGetIcatchApi() {
            return icatchApiProvider.get();
        }

        @Override
        public NovatekApi getGetNovatekAPI() {
            return novatekApiProvider.get();
        }

        /**
         * Nothing is injected; the body is empty.
         */
        @Override
        public void inject(BaseApplication baseApplication) {
        }
    }
}
