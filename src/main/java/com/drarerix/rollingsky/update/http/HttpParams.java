/*
 * Collects key-value pairs in a LinkedHashMap and renders them as a URL-encoded query in insertion
 * order.
 */
package com.drarerix.rollingsky.update.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters, in the order they were put.
 */
public class HttpParams {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Putting an existing key replaces its value but keeps its first position.
		mParams.put(key, value);
	}

	/** The parameters as a URL query, e.g. "a=1&b=x%20y". */
	public String toQuery() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are form-encoded in UTF-8, so a value "a&b" becomes "a%26b", and
				// a null value gives "key=".
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
