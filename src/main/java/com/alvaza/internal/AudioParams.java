package com.alvaza.internal;

/***
 *
 * 录制参数设置
 *
 */
public class AudioParams {
	// 音频参数: 0 采样率, 1 音频源声道, 2 缓冲毫秒, 3 模式, 4 比特率, 5 采样位数, 6 目标输出声道
	private int[] params = new int[7];

	/***
	 * 设置音频参数为默认值 <br>
	 * 采样率: 8000 <br>
	 * 比特率: 16384 <br>
	 * 音频源声道: 双声道 <br>
	 * 目标输出声道: 单声道 <br>
	 * bufsize 为100 <br>
	 * 采样bit数: 16位 <br>
	 * 模式: 0
	 */
	public void setDefaults() {
		// Native code reads these defaults through getParams(). Here the input is stereo and the
		// output mono.
		setSampleRate(8000);
		// 128 * 128 = 16384.
		setBitrate(128 * 128);
		setBufferMs(100);
		setChannels(2);
		setOutputChannels(1);
		setBitDepth(16);
		setMode(0);

	}

	/**
	 * Returns the live array, not a copy. Later setter calls change what a holder of it sees.
	 */
	public int[] getParams() {
		return params;
	}

	/***
	 * 获取采样率
	 */
	public int getSampleRate() {
		return params[0];
	}

	/***
	 * 获取比特率
	 */
	public int getBitrate() {
		return params[4];
	}

	/***
	 * 获取音频源声道
	 */
	public int getChannels() {
		return params[1];
	}

	/***
	 * 获取目标输出的声道
	 */
	public int getOutputChannels() {
		return params[6];
	}

	/***
	 * 获取采样位数
	 */
	public int getBitDepth() {
		return params[5];
	}

	@Override
	public String toString() {
		return String.format("bitrate:%d,sample rate:%d,channels:%d",
				getBitrate(), getSampleRate(), getChannels());
	}

	/***
	 * 设置比特率
	 */
	public void setBitrate(int bitrate) {
		params[4] = bitrate;
	}

	/***
	 * 内部配置参数....
	 */
	public void setMode(int mode) {
		params[3] = mode;
	}

	/***
	 * 设置音频源声道 <br>
	 * 仅支持1到2 <br>
	 * 输入的声道类型有1<>单声道 2<>双声道
	 */
	public void setChannels(int channnels) {
		// Clamped to 1..2, so 0 becomes 1 and 6 becomes 2.
		params[1] = Math.max(1, Math.min(2, channnels));
	}

	/***
	 * 设置目标输出的声道类型 <br>
	 * 仅支持1到2 <br>
	 * 输入的声道类型有1<>单声道 2<>双声道
	 */
	public void setOutputChannels(int channels) {
		// Same clamp as setChannels. AudioRecordThread picks mono only when this is 1.
		params[6] = Math.max(1, Math.min(2, channels));
	}

	/***
	 * 内部配置参数
	 */
	public void setBufferMs(int buffMs) {
		params[2] = buffMs;
	}

	/***
	 * 设置采样位数(单位 bit)
	 */
	public void setBitDepth(int bitDepth) {
		params[5] = bitDepth;
	}

	/***
	 * 设置采样率
	 */
	public void setSampleRate(int sampleRate) {
        params[0] = sampleRate;
	}
}
