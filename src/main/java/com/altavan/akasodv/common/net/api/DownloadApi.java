/*
 * Declares one streamed GET whose full address is passed per call, so the body is not buffered
 * whole.
 */
package com.altavan.akasodv.common.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
  @Streaming
  @GET
  Observable<ResponseBody> download(@Url String fileUrl);
}
