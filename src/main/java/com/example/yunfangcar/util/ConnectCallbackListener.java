/*
 * Callback pair for a connection attempt: an exception on error, or the response text.
 */
package com.example.yunfangcar.util;

//这里仅仅是写个接口而已
public interface ConnectCallbackListener {
	void onError(Exception e);
	void onFinish(String response);
}
