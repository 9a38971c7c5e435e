/*
 * Holds H.264 video settings with defaults of 1920x960, 5000000 bits per second and 30 frames per
 * second, and writes them either as a JSON object or as a query-style command string. fromString
 * accepts only JSON whose codecName is H264 and that has all four numbers, and returns null
 * otherwise.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchH264StreamParam implements ICatchStreamParam {
	private int codec = 41;
	private int width = 1920;
	private int height = 960;
	private int bitRate = 5000000;
	private int frameRate = 30;

	public static ICatchH264StreamParam fromString(String string) {
		JSONObject object = null;
		try {
			object = new JSONObject(string);
			if (!object.getString("codecName").equals("H264"))
				return null;
			int videoW = object.getInt("videoW");
			int videoH = object.getInt("videoH");
			int bitRate = object.getInt("bitRate");
			int frameRate = object.getInt("frameRate");
			// The arguments go in as width, height, frame rate and then bit rate, matching the
			// four-argument constructor rather than the order the keys are read.
			return new ICatchH264StreamParam(videoW, videoH, frameRate,
					bitRate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ICatchH264StreamParam() {

	}

	public ICatchH264StreamParam(int width, int height) {
		this.width = width;
		this.height = height;
		this.bitRate = 5000000;
		this.frameRate = 30;
	}

	public ICatchH264StreamParam(int width, int height, int frameRate) {
		this.width = width;
		this.height = height;
		this.bitRate = 5000000;
		this.frameRate = frameRate;
	}

	public ICatchH264StreamParam(int width, int height, int frameRate,
			int bitRate) {
		this.width = width;
		this.height = height;
		this.bitRate = bitRate;
		this.frameRate = frameRate;
	}

	@Override
	public int getCodec() {
		return 41;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public int getBitRate() {
		return this.bitRate;
	}

	@Override
	public int getFrameRate() {
		return this.frameRate;
	}

	@Override
	public int getTransportType() {
		return -1;
	}

	@Override
	public String getCmdLineParam() {
		// With the defaults this gives H264?W=1920&H=960&FPS=30&BR=5000000.
		return "H264?W=" + width + "&H=" + height + "&FPS=" + frameRate
				+ "&BR=" + bitRate;
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("codecName", "H264");
			object.put("codec", codec);
			object.put("videoW", width);
			object.put("videoH", height);
			object.put("bitRate", bitRate);
			object.put("frameRate", frameRate);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return object.toString();
	}
}
