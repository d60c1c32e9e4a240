package d.b.b.f0;

import d.b.b.d0;
import d.b.b.r;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Builds a not-modified response that answers a conditional request from the request's cached
 * entry, merging freshly received headers over the cached ones.
 */
public abstract class n {
    public static d.b.b.m a(r<?> request, long persistandDuration, List<d.b.b.j> headers) {

        // With no cached entry there is no body to reuse, so the 304 carries a null body and only
        // the new headers.
        if (request.m == null) {
            return new d.b.b.m(304, null, true, persistandDuration, headers);
        }

        // We do have an entry; merge in the new headers, overwriting old ones if they conflict.
        TreeSet<String> headerKeys = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        if (!headers.isEmpty()) {
            for (d.b.b.j header : headers) {
                headerKeys.add(header.a_3);
            }
        }

        // New headers go first; cached headers are appended only when their name is absent from
        // the new set, so new values always win.
        List<d.b.b.j> newHeaders = new ArrayList<d.b.b.j>(headers);

        // The entry's header list may be null; if so, fall back to its header map.
        List<d.b.b.j> previousHeaders = request.m.h;
        if (previousHeaders != null) {
            if (!previousHeaders.isEmpty()) {
                for (d.b.b.j header : request.m.h) {
                    if (!headerKeys.contains(header.a_3)) {
                        newHeaders.add(header);
                    }
                }
            }
        } else if (!request.m.g.isEmpty()) {
            // The map path rebuilds header objects from name and value pairs when the cached entry
            // holds no list.
            for (Map.Entry<String, String> entry : request.m.g.entrySet()) {
                if (!headerKeys.contains(entry.getKey())) {
                    newHeaders.add(new d.b.b.j(entry.getKey(), entry.getValue()));
                }
            }
        }

        // The cached body is reused as the response body, with the merged header list.
        return new d.b.b.m(304, request.m.a, true, persistandDuration, newHeaders);
    }

    /**
     * Reads the whole stream into a byte array, using pooled buffers for both the read chunk and
     * the growing output.
     */
    public static byte[] b(InputStream input, int responseContentLength, d_2 pool) throws IOException {
        // Sizing the output to the expected content length avoids regrowth when the length is
        // known.
        o outputStream = new o(pool, responseContentLength);
        byte[] buffer = null;
        try {
            buffer = pool.a(1024);
            int length;
            while ((length = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return outputStream.toByteArray();
        } finally {
            // The stream is closed even when reading throws; a close failure is only logged so it
            // cannot hide the read result or error.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    d0.d("Error occurred when closing InputStream");
                }
            }
            // The chunk buffer goes back to the pool after the result array has been copied out,
            // so reuse cannot corrupt the returned bytes.
            pool.b(buffer);  //Returns this byte array to the pool.
            outputStream.close();
        }
    }

    /**
     * Logs response details when verbose logging is on or the request took longer than 3000 ms.
     */
    public static void c(long requestLifetime, r<?> request, byte[] responseContent, int statusCode) {
        if (d0.a_3 || requestLifetime > 3000) {
            d0.b("HTTP response for request=<%s> [lifetime=%d], [size=%s], " +
                            "[rc=%d], [retryCount=%s]", request, requestLifetime, responseContent != null ? responseContent.length : "null",
                    statusCode, request.l.b);
        }
    }
}
