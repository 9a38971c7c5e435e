/*
 * Gives callers one shared object whose methods pass stream settings to native code through static
 * calls on JPancamConfig and return the native results unchanged. It keeps no state of its own, so
 * every setting lives on the native side and takes effect there in the order the calls are made.
 * The two decoder setters never reach native code and always throw IchNotSupportedException.
 */
package com.evsalor.pancam.customer;

import com.evsalor.pancam.core.jni.JPancamConfig;
import com.evsalor.pancam.customer.decoder.ICatchIStreamAudioDecoder;
import com.evsalor.pancam.customer.decoder.ICatchIStreamVideoDecoder;
import com.evsalor.reliant.customer.exception.IchNoSuchPathException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;

public class ICatchPancamConfig {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static ICatchPancamConfig instance = new ICatchPancamConfig();

	private ICatchPancamConfig() {

	}

	public static ICatchPancamConfig getInstance() {
		return instance;
	}

	public boolean enableDumpTransportStream(boolean enabled, String dumpFilePath) throws IchNoSuchPathException, IchPermissionDeniedException {
		return JPancamConfig.enableDumpTransportStream_Jni(enabled, dumpFilePath);
	}

	/**
	 * Takes the same flag as enableDumpTransportStream but no path, and hands the flag on as
	 * given.
	 */
	public boolean disableDumpTransportStream(boolean enabled) {
		return JPancamConfig.disableDumpTransportStream_Jni(enabled);
	}

	public boolean enableRTPOverTCP() {
		return JPancamConfig.enableRTPOverTCP_Jni();
	}

	public boolean disableRTPOverTCP() {
		return JPancamConfig.disableRTPOverTCP_Jni();
	}

	public void setVideoDecoder(ICatchIStreamVideoDecoder videoDecoder) throws IchNotSupportedException {
		throw new IchNotSupportedException("This API currently supported by SDK, will coming soon.");
	}

	public void setAudioDecoder(ICatchIStreamAudioDecoder audioDecoder)  throws IchNotSupportedException {
		throw new IchNotSupportedException("This API currently supported by SDK, will coming soon.");
	}

	public boolean setSoftwareDecoder(boolean enable) {
		return JPancamConfig.setSoftwareDecoder_Jni(enable);
	}

	public boolean setOutputCodec(int codec, int streamType) {
		return JPancamConfig.setOutputCodec_Jni(codec, streamType);
	}

	public void setExtHeadCheck(boolean enable) {
		JPancamConfig.setExtHeadCheck_Jni(enable);
	}

	public boolean getExtHeadCheck() {
		return JPancamConfig.getExtHeadCheck_jni();
	}

	/**
	 * Cache time and size go to native code in one call; only the time has a getter here.
	 */
	public boolean setPreviewCacheParam(int cacheTime, int cacheSize) {
		return JPancamConfig.setPreviewCacheParam_Jni(cacheTime, cacheSize);
	}

	public int getPreviewCacheTime() {
		return JPancamConfig.getPreviewCacheTime_Jni();
	}
}
