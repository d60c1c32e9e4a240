/*
 * Static helpers for a Volley network layer. They build a not-modified response from a request's
 * cache entry, read a stream into a byte array using pooled buffers, and log slow requests. The
 * stream reader and PoolingByteArrayOutputStream share the caller's ByteArrayPool, borrowing
 * buffers and returning them when finished.
 */
package app.net;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public abstract class NetworkUtility {
    /**
     * Always returns a 304 marked not-modified. With no cache entry, the body is null and only the
     * new headers are used. Otherwise the body is the cached data and the headers are merged, with
     * a new header winning over a cached one of the same name, compared case-insensitively.
     */
    public static NetworkResponse getNotModifiedNetworkResponse(Request<?> request, long requestDuration, List<Header> headers) {
        Cache.Entry entry = request.getCacheEntry();

        if (entry == null) {
            return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, null, true, requestDuration, headers);
        }

        // We do have an entry; merge in the new headers, overwriting old ones if they conflict.
        TreeSet<String> headerKeys = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        if (!headers.isEmpty()) {
            for (Header header : headers) {
                // Example: a new "Date" and a cached "date" clash, so the cached one is dropped. A
                // cached "ETag" with no new counterpart is kept.
                headerKeys.add(header.getName());
            }
        }

        // The new headers come first in the result, and any surviving cached headers are appended
        // after them.
        List<Header> newHeaders = new ArrayList<Header>(headers);

        // The entry's header list may be null; if so, fall back to its header map.
        List<Header> previousHeaders = entry.allResponseHeaders;
        if (previousHeaders != null) {
            if (!previousHeaders.isEmpty()) {
                for (Header header : entry.allResponseHeaders) {
                    if (!headerKeys.contains(header.getName())) {
                        newHeaders.add(header);
                    }
                }
            }
        } else if (!entry.responseHeaders.isEmpty()) {
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                if (!headerKeys.contains(header.getKey())) {
                    newHeaders.add(new Header(header.getKey(), header.getValue()));
                }
            }
        }

        return new NetworkResponse(HttpURLConnection.HTTP_NOT_MODIFIED, entry.data, true, requestDuration, newHeaders);
    }

    /**
     * Reads the whole stream into one array, growing from an initial capacity of the content
     * length, or 256 if that is smaller, in chunks of a pooled buffer of at least 1024 bytes. In
     * the finally block, the stream is closed, with a close failure only logged, and both buffers
     * go back to the pool.
     */
    public static byte[] inputStreamToBytes(InputStream input, int responseContentLength, ByteArrayPool pool) throws IOException {
        PoolingByteArrayOutputStream outputStream = new PoolingByteArrayOutputStream(pool, responseContentLength);
        byte[] buffer = null;
        try {
            buffer = pool.getBuf(1024);
            int length;
            while ((length = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // toByteArray returns a copy, so the result stays valid after the pooled buffers are
            // released in finally.
            return outputStream.toByteArray();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    VolleyLog.v("Error occurred when closing InputStream");
                }
            }
            pool.returnBuf(buffer);  //Returns this byte array to the pool.
            outputStream.close();
        }
    }

    public static void logSlowRequests(long requestLifetime, Request<?> request, byte[] responseContent, int statusCode) {
        // Logs when Volley debug logging is on or the request lived more than 3000 ms. For
        // example, 3500 ms logs even with debug off, but exactly 3000 does not. A null body is
        // printed as size "null".
        if (VolleyLog.DEBUG || requestLifetime > 3000) {
            VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], " +
                            "[rc=%d], [retryCount=%s]", request, requestLifetime, responseContent != null ? responseContent.length : "null",
                    statusCode, request.getRetryPolicy().getCurrentRetryCount());
        }
    }
}
