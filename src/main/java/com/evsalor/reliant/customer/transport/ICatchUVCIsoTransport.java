/*
 * Describes a USB camera by vendor ID, product ID and an open file descriptor, and opens or
 * releases the native USB link for it. prepareTransport passes the three values to
 * JUsbTransportCore with an empty string as the third argument, and destroyTransport releases
 * through the same class without arguments. toString and fromString move the three values through
 * JSON with matching keys.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.core.jni.JUsbTransportCore;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchTransportException;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchUVCIsoTransport implements ICatchITransport{
	private int vendorID;
	private int productID;
	private int fileDescriptor;
	
	public static ICatchUVCIsoTransport fromString(String string) throws IchInvalidArgumentException, IchTransportException {
		JSONObject object = null;
		try {
			object = new JSONObject(string);
			int vendorID = object.getInt("vendorID");
			int productID = object.getInt("productID");
			int fileDescriptor = object.getInt("fileDescriptor");
			return new ICatchUVCIsoTransport(vendorID, productID, fileDescriptor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ICatchUVCIsoTransport(int vendorID, int productID, int fileDescriptor) throws IchInvalidArgumentException,IchTransportException {
		// Only negative IDs are refused; zero passes and the descriptor is never checked. For
		// example, a vendorID of -1 throws before any field is set.
		if (vendorID < 0 || productID < 0) {
			throw new IchInvalidArgumentException("The usb device and its connection should not be null.");
		} else {
			this.vendorID = vendorID;
			this.productID = productID;
			this.fileDescriptor = fileDescriptor;
		}
	}
	
	@Override
	public boolean prepareTransport() throws IchTransportException {
		return JUsbTransportCore.initUvc_Jni(this.vendorID, this.productID, "", this.fileDescriptor);
	}

	@Override
	public boolean destroyTransport() throws IchTransportException {
		return JUsbTransportCore.release_Jni();
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("vendorID", vendorID);
			object.put("productID", productID);
			object.put("fileDescriptor", fileDescriptor);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public int getVendorID() {
		return vendorID;
	}

	public int getProductID() {
		return productID;
	}
	
	public int getFileDescriptor() {
		return fileDescriptor;
	}
	
	/**
	 * The descriptor can change after construction, and prepareTransport reads it at the time of
	 * the call.
	 */
	public void setFileDescriptor(int fileDescriptor) {
		this.fileDescriptor = fileDescriptor;
	}
}
