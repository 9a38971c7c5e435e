/*
 * Target path, frame size, bitrate and codec options handed to Transcoder.
 */
package video.transcode;

public class OutputConfig {
	public String path;
	public int width;
	public int height;
	public int bitrate;
	public int frameRate;
	public int profile;
	public int colorFormat;
	public boolean audioEnabled = true;
}
