package com.altavan.akasodv.common.net.api;

import mc.s_2;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Fetches a file from any address.
 */
public interface DownloadApi {
  /**
   * Streaming keeps the body unbuffered; the caller must read and close it.
   */
  @Streaming
  @GET
  s_2<ResponseBody> download(@Url String fileUrl);
}
