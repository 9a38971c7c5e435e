/*
 * Holds a remote address and an optional local address for a network transport, and turns them
 * into and out of a JSON string with the same two keys. fromString needs both keys to be present.
 * prepareTransport and destroyTransport do no work and always return true.
 */
package com.evsalor.reliant.customer.transport;

import com.evsalor.reliant.customer.exception.IchTransportException;

import org.json.JSONException;
import org.json.JSONObject;

public class ICatchINETTransport implements ICatchITransport {
	private String ipAddress;
	private String localIpAddress;

	public static ICatchINETTransport fromString(String string) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(string);
			String ipAddress = obj.getString("ipAddress");
			String localIpAddress = obj.getString("localIpAddress");
			return new ICatchINETTransport(ipAddress, localIpAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ICatchINETTransport(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public ICatchINETTransport(String ipAddress,String localIpAddress) {
		this.ipAddress = ipAddress;
		this.localIpAddress = localIpAddress;
	}
	
	public String getIpAddress() {
		return this.ipAddress;
	}
	
	public String getLocalIpAddress(){
		return this.localIpAddress;
	}

	@Override
	public boolean prepareTransport() throws IchTransportException {
		return true;
	}

	@Override
	public boolean destroyTransport() throws IchTransportException {
		return true;
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject();
		try {
			object.put("ipAddress", ipAddress);
			object.put("localIpAddress", localIpAddress);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
