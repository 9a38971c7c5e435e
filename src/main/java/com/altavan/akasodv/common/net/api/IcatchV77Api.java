/*
 * Declares HTTP calls to a device, each wrapping its payload in IcatchV77ResultBean whose type
 * argument names the payload: a model object, a list, a String or, for getMediaInfo, a plain
 * Object. Reads take no argument or a param name; writes pass param and value as query strings.
 */
package com.altavan.akasodv.common.net.api;

import com.altavan.akasodv.common.model.IcatchV77Battery;
import com.altavan.akasodv.common.model.IcatchV77CurrentParam;
import com.altavan.akasodv.common.model.IcatchV77FileInfo;
import com.altavan.akasodv.common.model.IcatchV77Media;
import com.altavan.akasodv.common.model.IcatchV77Param;
import com.altavan.akasodv.common.model.IcatchV77ResultBean;
import com.altavan.akasodv.common.model.IcatchV77SdCard;
import com.altavan.akasodv.common.model.IcatchV77Version;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IcatchV77Api {

    @GET("/app/getdeviceattr")
    Observable<IcatchV77ResultBean<IcatchV77Version>> getVersion();

    @GET("/app/getbatteryinfo")
    Observable<IcatchV77ResultBean<IcatchV77Battery>> getBatteryInfo();

    @GET("/app/getmediainfo")
    Observable<IcatchV77ResultBean<Object>> getMediaInfo();

    @GET("/app/getsdinfo")
    Observable<IcatchV77ResultBean<IcatchV77SdCard>> getSdInfo();

    /**
     * start and end go out as query values, e.g. start=0&end=19; how the range is counted is up to
     * the device.
     */
    @GET("/app/getfilelist")
    Observable<IcatchV77ResultBean<List<IcatchV77Media>>> getFileList(@Query("start") int start, @Query("end") int end);

    /**
     * The file name is sent URL-encoded as the query value file, the same key deleteFile uses.
     */
    @GET("/app/getfileinformation")
    Observable<IcatchV77ResultBean<List<IcatchV77FileInfo>>> getFileInformation(@Query("file") String fileName);

    @GET("/app/deletefile")
    Observable<IcatchV77ResultBean<String>> deleteFile(@Query("file") String fileName);

    /**
     * This and the auto and manual setters send the same param and value pair and differ only by
     * path.
     */
    @GET("/app/setparamvalue")
    Observable<IcatchV77ResultBean<String>> setParamValue(@Query("param") String param, @Query("value") String value);

    @GET("/app/getparamitems")
    Observable<IcatchV77ResultBean<List<IcatchV77Param>>> getParamItems(@Query("param") String param);

    @GET("/app/getparamvalue")
    Observable<IcatchV77ResultBean<List<IcatchV77CurrentParam>>> getParamValue(@Query("param") String param);

    /**
     * This and the status and mode reads below all decode into lists of IcatchV77CurrentParam.
     */
    @GET("/app/getgravitydirection")
    Observable<IcatchV77ResultBean<List<IcatchV77CurrentParam>>> getGravityDirection();

    @GET("/app/auto/setparamvalue")
    Observable<IcatchV77ResultBean<String>> setAutoParamValue(@Query("param") String param, @Query("value") String value);

    @GET("/app/manual/setparamvalue")
    Observable<IcatchV77ResultBean<String>> setManualParamValue(@Query("param") String param, @Query("value") String value);

    @GET("/app/getcapstaus")
    Observable<IcatchV77ResultBean<List<IcatchV77CurrentParam>>> getCapStatus();

    @GET("/app/getrecstaus")
    Observable<IcatchV77ResultBean<List<IcatchV77CurrentParam>>> getRecStatus();

    @GET("/app/getcurmode")
    Observable<IcatchV77ResultBean<List<IcatchV77CurrentParam>>> getCurrentMode();

    @GET("/app/setsystime")
    Observable<IcatchV77ResultBean<String>> setSystemTime(@Query("date") String date);

    @GET("/app/reset")
    Observable<IcatchV77ResultBean<String>> reset();

    @GET("/app/sdformat")
    Observable<IcatchV77ResultBean<String>> formatSdcard();

    /**
     * Unlike the setters, the mode goes out as an int query value.
     */
    @GET("/app/mode")
    Observable<IcatchV77ResultBean<String>> setMode(@Query("param") int param);

    /**
     * The size travels in the path apart from the part, e.g. filesize 2048 gives
     * /upload/mnt/sdcard/2048, so the caller keeps it consistent with the part.
     */
    @POST("/upload/mnt/sdcard/{filesize}")
    @Multipart
    Observable<IcatchV77ResultBean<String>> uploadFile(
            @Part MultipartBody.Part file,
            @Path(value = "filesize") long filesize);
}
