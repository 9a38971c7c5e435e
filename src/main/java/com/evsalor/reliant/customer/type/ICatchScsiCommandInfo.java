/*
 * Collects the fields of one SCSI command sent over USB and writes them to a JSON string with
 * toString. The firmware mode, the command byte 0xC0 and the CDB length of 16 are fixed for every
 * instance. The extended command, data length, timeout, three parameters, transfer flag and
 * direction are set for each command through setters.
 */
package com.evsalor.reliant.customer.type;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchScsiCommandInfo {
	private static final int fwMode = 0;
	private static final int scsiCmd = 0xC0;
	private short extendCmd;
	private static final int cdbLength = 16;
	private int dataLength = 0;
	private int responseTimeout;
	private int parameter1; 
	private int parameter2; 
	private int parameter3;
	private boolean multiTransfer = false;
	/**
	 * setDirection stores any int without checking it against these three values.
	 */
	public static final int USB_DIR_IN = 1;
	public static final int USB_DIR_OUT = 2;
	public static final int USB_DIR_NONE = 3;
	private int direction = USB_DIR_NONE;
	
	/**
	 * Starts with no data, direction NONE, a single transfer and zero parameters. responseTimeout
	 * stays at its default of 0 until it is set.
	 */
	public ICatchScsiCommandInfo(short extendCmd) {
		this.extendCmd = extendCmd;
		this.dataLength = 0;
		this.direction = ICatchScsiCommandInfo.USB_DIR_NONE;
		this.multiTransfer = false;
		parameter1 = 0;
		parameter2 = 0;
		parameter3 = 0;
	}
	
	public static int getFwMode() {
		return fwMode;
	}

	public static int getScsiCmd() {
		return scsiCmd;
	}
	public short getExtendCmd() {
		return extendCmd;
	}

	public static int getCdbLength() {
		return cdbLength;
	}

	public int getDataLength() {
		return dataLength;
	}
	public int getResponseTimeout() {
		return responseTimeout;
	}
	public int getParameter1() {
		return parameter1;
	}
	public int getParameter2() {
		return parameter2;
	}
	public int getParameter3() {
		return parameter3;
	}
	public boolean isMultiTransfer() {
		return multiTransfer;
	}

	public int getDirection() {
		return direction;
	}
	
	public void setExtendCmd(short extendCmd) {
		this.extendCmd = extendCmd;
	}
	
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	public void setParameter1(int parameter1) {
		this.parameter1 = parameter1;
	}

	public void setParameter2(int parameter2) {
		this.parameter2 = parameter2;
	}

	public void setParameter3(int parameter3) {
		this.parameter3 = parameter3;
	}

	public void setMultiTransfer(boolean multiTransfer) {
		this.multiTransfer = multiTransfer;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("fwMode", getFwMode());
			object.put("scsiCmd", getScsiCmd());
			// The short extended command is written as a plain JSON number, like the int fields.
			object.put("extendCmd", extendCmd);
			object.put("direction", direction);
			object.put("cdbLength", getCdbLength());
			object.put("dataLength", dataLength);
			// The flag is written as 1 or 0 rather than as a JSON boolean.
			object.put("multiTransfer", multiTransfer?1:0);
			object.put("responseTimeout", responseTimeout);
			object.put("parameter1", parameter1);
			object.put("parameter2", parameter2);
			object.put("parameter3", parameter3);
		} catch (JSONException e) {
			e.printStackTrace();
			// A failed put returns null rather than a partly filled object.
			return null;
		}
		return object.toString();	
	}
}
