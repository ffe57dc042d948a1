/*
 * Sends the device's push registration details to the provider service. SNSSetting packs the game
 * uid, market, device token, country and language into form parameters and hands them to
 * AsyncRequest. AsyncRequest posts them to ImportantDefine.PROVIDER_URL with AsyncHttpClient. The
 * call returns once the request is queued, and nothing in this class reads the server's reply.
 */
package com.talsarel.e130xes;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class DaveNetwork {
	
	@SuppressWarnings("deprecation")
	public void SNSSetting(String gameuid, String market, String devicetoken, String country, String language)
	{
	    RequestParams params = new RequestParams();
	    //Param Setting Start//
	    params.put("gameuid", gameuid);
	    params.put("market", market);
	    params.put("devicetoken", devicetoken);
        params.put("country", country);
        params.put("language", language);
	    
	    //Param Setting End//
	            
	    try {
	    	AsyncRequest(params);
	    }
	    catch(Exception e)
	    {
	    	// Only exceptions raised while starting the request land here; a failure the HTTP
	    	// client reports later goes to the handler below.
	    	Log.e("Error", e.toString());
	    }
	}
	
	@SuppressWarnings("deprecation")
	public static void AsyncRequest(RequestParams params) throws Exception {
		AsyncHttpClient client = new AsyncHttpClient();
		
		// the response is ignored
		client.post(ImportantDefine.PROVIDER_URL, params, new ResponseHandlerInterface() {
			
			
			public void setUseSynchronousMode(boolean useSynchronousMode) {
				
			}
			
			public void setRequestURI(URI requestURI) {
				
			}
			
			public void setRequestHeaders(Header[] requestHeaders) {
				
			}
			
			public void sendStartMessage() {
				
			}
			
			public void sendSuccessMessage(int statusCode, Header[] headers,
					byte[] responseBody) {
				
			}
			
			public void sendRetryMessage() {
				
			}
			
			public void sendResponseMessage(HttpResponse response) throws IOException {
				
			}
			
			public void sendProgressMessage(int bytesWritten, int totalSize) {
				
			}
			
			public void sendFinishMessage() {
				
			}
			
			public void sendFailureMessage(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
			
			// Null request headers and URI are returned because the handler keeps no request
			// state; every send method above has an empty body.
			public Header[] getRequestHeaders() {
				return null;
			}
			
			public URI getRequestURI() {
				return null;
			}
			
		});
	}

}
