package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video format for the connection interface.
 *
 */
public class ICatchVideoFormat {
	/**
	 * The default video stream number.
	 */
	public final static int DEFAULT_VIDEO_STREAM_NO = 0;
	
	private int streamNo;
	private int streamType;
	/**
	 * Written to JSON under the key "mineType"; toString writes null as "none/none".
	 */
	private String mineType;
	private int codec;
	private int videoW;
	private int videoH;
	private int bitrate;
	private int frameRate; 
	private int durationUs; 
	private int maxInputSize;
	
	/**
	 * Codec config bytes with a size kept apart from the array and never checked against its
	 * length. Neither pair is in the JSON form.
	 */
	private byte[] csd_0;
	private int csd_0_size;
	
	private byte[] csd_1;
	private int csd_1_size;
	
	/**
	 * Create a new ICatchVideoFormat object.
	 */
	public ICatchVideoFormat() {
	}
	
	/**
	 * Create a new ICatchVideoFormat object, with specified codec, width, height and framerate.
	 * @param codec the codec type value.
	 * @param w the width.
	 * @param h the height
	 * @param frameRate the frame rate.
	 */
	public ICatchVideoFormat(int codec, int w, int h, int frameRate) {
		// All other fields stay at zero and mineType stays null.
		this.codec = codec;
		this.videoW = w;
		this.videoH = h;
		this.frameRate = frameRate;
	}
	
	public int getBitrate() {
		return bitrate;
	}
	public int getCodec() {
		return codec;
	}
	public byte[] getCsd_0() {
		return csd_0;
	}
	public int getCsd_0_size() {
		return csd_0_size;
	}
	public byte[] getCsd_1() {
		return csd_1;
	}

	public int getCsd_1_size() {
		return csd_1_size;
	}

	public int getDurationUs() {
		return durationUs;
	}
	public int getFrameRate() {
		return frameRate;
	}
	public int getMaxInputSize() {
		return maxInputSize;
	}
	public String getMineType() {
		return mineType;
	}


	public int getStreamNo() {
		return streamNo;
	}


	public int getStreamType() {
		return streamType;
	}


	public int getVideoH() {
		return videoH;
	}


	public int getVideoW() {
		return videoW;
	}


	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	
	public void setCodec(int codec) {
		this.codec = codec;
	}
	/**
	 * Keeps the caller's array itself, so later changes to it show through here.
	 */
	public void setCsd_0(byte[] csd_0,int csd_0_size) {
		this.csd_0 = csd_0;
		this.csd_0_size = csd_0_size;
	}
	public void setCsd_1(byte[] csd_1,int csd_1_size) {
		this.csd_1 = csd_1;
		this.csd_1_size = csd_1_size;
	}
	public void setDurationUs(int durationUs) {
		this.durationUs = durationUs;
	}
	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}
	/**
	 * Sets the maximum input size.
	 * @param maxInputSize the size in integer.
	 */
	public void setMaxInputSize(int maxInputSize) {
		this.maxInputSize = maxInputSize;
	}
	public void setMineType(String mineType) {
		this.mineType = mineType;
	}
	

	/**
	 * Sets the stream number.
	 * @param streamNo the stream number in integer.
	 */
	public void setStreamNo(int streamNo) {
		this.streamNo = streamNo;
	}


	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	/**
	 * Sets the height of the video frame.
	 * @param videoH the height in integer.
	 */
	public void setVideoH(int videoH) {
		this.videoH = videoH;
	}
	/**
	 * Sets the width of the video frame. 
	 * @param videoW the width in integer.
	 */
	public void setVideoW(int videoW) {
		this.videoW = videoW;
	}
	
	
	/**
	 * Translate this ICatchVideoFormat value to a JSON string.
	 * @return the string value, or null on a JSON error.
	 */
	@Override
	public String toString() {
		// Writes ten fields; csd_0, csd_1 and their sizes are left out.
		try {
			JSONObject json = new JSONObject();
			json.put("streamNo", streamNo);
			json.put("streamType", streamType);
			// A null mime type becomes "none/none", so a round trip through fromString never gives
			// back null.
			if(mineType == null){
				json.put("mineType", "none/none");
			}else{
				json.put("mineType", mineType);
			}
			json.put("codec", codec);
			json.put("videoW", videoW);
			json.put("videoH", videoH);
			json.put("bitrate", bitrate);
			json.put("frameRate", frameRate);
			json.put("durationUs", durationUs);
			json.put("maxInputSize", maxInputSize);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Parses an ICatchVideoFormat from its JSON string.
	 * @param format the JSON string.
	 * @return the ICatchVideoFormat object, or null on a JSON error.
	 */
	public static ICatchVideoFormat fromString(String format) {
		int streamNo;
		int streamType;
		String mineType;
		int codec;
		int videoW;
		int videoH ;
		int bitrate;
		int frameRate; 
		int durationUs; 
		int maxInputSize;
		// All ten keys must be present and readable as their types; any single failure returns
		// null for the whole object.
		try {
			JSONObject json = new JSONObject(format);
			streamNo = json.getInt("streamNo");
			streamType = json.getInt("streamType");
			mineType = json.getString("mineType");
			codec = json.getInt("codec");
			videoW = json.getInt("videoW");
			videoH = json.getInt("videoH");
			bitrate = json.getInt("bitrate");
			frameRate = json.getInt("frameRate");
			durationUs = json.getInt("durationUs");
			maxInputSize = json.getInt("maxInputSize");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// The JSON carries no csd data, so the result has none.
		ICatchVideoFormat result = new ICatchVideoFormat(); 
		result.setStreamNo(streamNo);
		result.setStreamType(streamType);
		result.setMineType(mineType);
		result.setCodec(codec);
		result.setVideoW(videoW);
		result.setVideoH(videoH);
		result.setBitrate(bitrate);
		result.setFrameRate(frameRate);
		result.setDurationUs(durationUs);
		result.setMaxInputSize(maxInputSize);
		return result;
	}
	
	
}
