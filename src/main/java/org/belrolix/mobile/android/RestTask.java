/*
 * Runs one fetch off the main thread and returns a single Object, the text or the exception.
 * doInBackground opens only the request's URI with an HttpURLConnection and reads the whole body.
 * onPostExecute then runs back on the main thread, checks which kind the result is and calls the
 * matching callback method. The callback must be set before the task finishes.
 */
package org.belrolix.mobile.android;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Fetches one request's URI in the background and hands the body text, or the failure, to its
 * ResponseCallback on the main thread. A status other than 200 is a failure.
 */
public class RestTask extends AsyncTask<HttpUriRequest, Void, Object> {

	/** Implemented by the screens that start a RestTask. */
	public interface ResponseCallback {
		public void onRequestSuccess(String response);
		public void onRequestError(Exception error);
	}

	private ResponseCallback mResponseCallback;

	public void setResponseCallback(ResponseCallback callback) {
		mResponseCallback = callback;
	}

	/**
	 * Returns the body as a String, or the Exception that stopped the fetch.
	 */
	@Override
	protected Object doInBackground(HttpUriRequest... params) {
		try {
			// Only params[0] is used, and only its URI, so the request's own method and headers
			// are not applied and the connection makes its default GET.
			HttpURLConnection connection = (HttpURLConnection) params[0].getURI().toURL().openConnection();
			try {
				int status = connection.getResponseCode();
				if (status != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + status + " from " + params[0].getURI());
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// A read can fill less than the buffer, so only its first n bytes are kept; the
				// loop ends at end of stream.
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					body.write(buffer, 0, n);
				}
				in.close();
				// The body is decoded as UTF-8 whatever charset the server declares.
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// The exception is returned rather than thrown so that onPostExecute can report it on
			// the main thread; this also covers the non-200 IOException above.
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Exception) {
			mResponseCallback.onRequestError((Exception) result);
		} else {
			mResponseCallback.onRequestSuccess((String) result);
		}
	}
}
