/*
 * Declares GET calls whose templates are absolute addresses, so Retrofit ignores its base URL for
 * them. Each call fixes a cmd code and adds at most one str or par query value; replies are raw
 * strings except getMenu, which is decoded into NovatekMenuBean.
 */
package com.altavan.akasodv.common.net.api;

import com.altavan.akasodv.common.model.NovatekMenuBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NovatekApi {

    @GET("http://192.168.1.254/?custom=1&cmd=1001")
    Observable<String> getSystemInfo();

    @GET("http://192.168.1.254/?custom=1&cmd=3012")
    Observable<String> getVersion();

    @GET("http://192.168.1.254/?custom=1&cmd=3006")
    Observable<String> setCustomString(@Query("str") String str);

    @GET("http://192.168.1.254/?custom=1&cmd=3023")
    Observable<String> getSettings();

    /**
     * par is sent as an integer, e.g. getParam(3) appends &par=3 to the fixed query.
     */
    @GET("http://192.168.1.254/?custom=1&cmd=2001")
    Observable<String> getParam(@Query("par") int par);

    @GET("http://192.168.1.254/?custom=1&cmd=3019")
    Observable<String> getStatusInfo();

    @GET("http://192.168.1.254/?custom=1&cmd=3005")
    Observable<String> setStringOption(@Query("str") String setCommand);

    @GET("http://192.168.1.254/?custom=1&cmd=3031&str=all")
    Observable<NovatekMenuBean> getMenu();
}
