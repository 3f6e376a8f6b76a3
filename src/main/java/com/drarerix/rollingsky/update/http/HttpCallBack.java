/*
 * Both methods do nothing by default, so a subclass overrides only the outcomes it cares about.
 */
package com.drarerix.rollingsky.update.http;

/**
 * A request's outcome, delivered on the main thread.
 */
public abstract class HttpCallBack<T> {

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo
	 *            the HTTP status, or -1 when no answer came
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
