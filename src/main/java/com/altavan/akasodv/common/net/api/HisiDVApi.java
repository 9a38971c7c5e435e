/*
 * Declares HTTP calls to a device's CGI paths, each returning an Observable of the raw response
 * text, except setSystemTime. Parameters enter either as query values or as @Path substitutions
 * inside the fixed path string, so each template's spelling is sent as written.
 */
package com.altavan.akasodv.common.net.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HisiDVApi {

  /**
   * The template already carries a query, so Retrofit appends the ip value after it as an extra
   * -ip parameter.
   */
  @GET("/cgi-bin/hisnet/client.cgi?&-operation=register")
  Observable<String> registerClient(@Query("-ip") String ip);

  @GET("/cgi-bin/hisnet/client.cgi?&-operation=unregister")
  Observable<String> unregisterClient(@Query("-ip") String ip);

  /**
   * Retrofit URL-encodes path values before substitution, so spaces or slashes in workmode reach
   * the device escaped.
   */
  @GET("/cgi-bin/hisnet/setworkmode.cgi&-workmode={workmode}")
  Observable<String> setWorkMode(@Path("workmode") String workmode);

  @GET("/cgi-bin/hisnet/getworkmode.cgi")
  Observable<String> getWorkMode();

  @GET("/cgi-bin/hisnet/getworkmodeparam&-workmode={workmode}&-type={type}")
  Observable<String> getWorkModeParam(@Path("workmode") String workmode, @Path("type") String type);

  @GET("/cgi-bin/hisnet/setworkmodeparam&-workmode={workmode}&-type={type}&-value={value}")
  Observable<String> setWorkModeParam(@Path("workmode") String workmode, @Path("type") String type, @Path("value") String value);

  @GET("/cgi-bin/hisnet/getworkmodeparamcapability.cgi&-workmode={workmode}&-type={type}")
  Observable<String> getWorkModeParamCapability(@Path("workmode") String workmode, @Path("type") String type);


  @GET("/cgi-bin/hisnet/setcommparam&-type={type}&-value={value}")
  Observable<String> setCommParam(@Path("type") String type, @Path("value") String value);


  @GET("/cgi-bin/hisnet/getcommparam&-type={type}")
  Observable<String> getCommParam(@Path("type") String type);

  @GET("/cgi-bin/hisnet/getcommparamcapability.cgi&-type={type}")
  Observable<String> getCommParamCapability(@Path("type") String type);


  /**
   * start and end are inserted as decimal text, e.g. start 0 and end 9 gives -start=0&-end=9.
   */
  @GET("/cgi-bin/hisnet/getfilelist.cgi&-start={start}&-end={end}")
  Observable<String> getFileList(@Path("start") int start, @Path("end") int end);


  @GET("/cgi-bin/hisnet/getfilecount.cgi")
  Observable<String> getFileCount();

  /**
   * Here the file name is a query value, so it is encoded as one.
   */
  @GET("/cgi-bin/hisnet/deletefile.cgi")
  Observable<String> deleteFile(@Query("-name") String fileName);

  @GET("/cgi-bin/hisnet/getfileinfo.cgi")
  Observable<String> getFileInfo(@Query("-name") String fileName);

  @GET("/cgi-bin/hisnet/getbatterycapacity.cgi")
  Observable<String> getBatteryCapacity();

  /**
   * The reply must be convertible to Boolean by the converter on the Retrofit instance, unlike the
   * String replies elsewhere.
   */
  @GET("/cgi-bin/hisnet/setsystime.cgi&-time={time}")
  Observable<Boolean> setSystemTime(@Path("time") String time);

  @GET("/cgi-bin/hisnet/getdeviceattr.cgi")
  Observable<String> getDeviceAttr();

  @GET("/cgi-bin/hisnet/sdcommand.cgi&-format")
  Observable<String> formatSdcard();

  @GET("/cgi-bin/hisnet/getsdstatus.cgi")
  Observable<String> getSdcardStatus();

  @GET("/cgi-bin/hisnet/workmodecmd&-cmd={cmd}")
  Observable<String> setWorkModeCmd(@Path("cmd") String cmd);

  @GET("/cgi-bin/hisnet/reset.cgi")
  Observable<String> reset();
}
