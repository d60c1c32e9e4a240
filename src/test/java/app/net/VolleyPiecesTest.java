/*
 * Checks Volley helpers used by the network layer. These are building a not-modified response from
 * the cache entry, reading a stream into bytes through a buffer pool, growing a pooled output
 * stream, and locating the cache folder. A pool subclass counts buffers taken and returned, so the
 * tests can prove every borrowed buffer goes back.
 */
package app.net;

import android.content.Context;
import com.android.volley.*;
import com.android.volley.toolbox.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import java.io.*;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VolleyPiecesTest {

    // Counts the buffers taken from the pool and not yet given back
    static class CountingPool extends ByteArrayPool {
        /**
         * Buffers currently borrowed; zero after a stream is closed means none were kept.
         */
        int out;
        /**
         * Sizes requested from the pool, in order, used to check how a stream grows.
         */
        final List<Integer> asked = new ArrayList<>();

        CountingPool() {
            // The pool keeps at most 8192 bytes of returned buffers.
            super(8192);
        }

        @Override
        public synchronized byte[] getBuf(int len) {
            out++;
            asked.add(len);
            return super.getBuf(len);
        }

        @Override
        public synchronized void returnBuf(byte[] buf) {
            out--;
            super.returnBuf(buf);
        }
    }

    @Test
    public void notModifiedResponseReusesCachedBodyAndNewHeadersWin() {
        Request<String> request = new StringRequest(Request.Method.GET, "http://api.nafila.example/api/surahs", r -> { }, e -> { });
        Cache.Entry entry = new Cache.Entry();
        entry.data = new byte[]{1, 2, 3};
        entry.allResponseHeaders = Arrays.asList(new Header("ETag", "a"), new Header("Date", "old"));
        request.setCacheEntry(entry);
        List<Header> fresh = Collections.singletonList(new Header("date", "new"));
        // The 42 is the network time in milliseconds. Fresh headers come first, and a cached
        // header is added only when no fresh header has the same name ignoring case. So the cached
        // Date is dropped in favour of the new date, while ETag is kept.
        NetworkResponse response = NetworkUtility.getNotModifiedNetworkResponse(request, 42, fresh);
        assertEquals(304, response.statusCode);
        assertSame(entry.data, response.data);
        assertTrue(response.notModified);
        assertEquals(Arrays.asList(new Header("date", "new"), new Header("ETag", "a")), response.allHeaders);

        // Without the header list, the cached header map is used instead.
        entry.allResponseHeaders = null;
        entry.responseHeaders = Collections.singletonMap("ETag", "b");
        assertEquals(Arrays.asList(new Header("date", "new"), new Header("ETag", "b")), NetworkUtility.getNotModifiedNetworkResponse(request, 42, fresh).allHeaders);

        // With no cache entry there is no body to reuse, and the fresh headers are returned alone.
        request.setCacheEntry(null);
        response = NetworkUtility.getNotModifiedNetworkResponse(request, 42, fresh);
        assertNull(response.data);
        assertEquals(fresh, response.allHeaders);
    }

    @Test
    public void streamIsReadWholeThroughPooledBuffersAndClosed() throws Exception {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        boolean[] closed = {false};
        ByteArrayInputStream input = new ByteArrayInputStream(data) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        CountingPool pool = new CountingPool();
        // The 100 is a length hint smaller than the 5000 bytes. The whole stream must still be
        // read, the stream closed and every pooled buffer returned.
        assertArrayEquals(data, NetworkUtility.inputStreamToBytes(input, 100, pool));
        assertTrue(closed[0]);
        assertEquals(0, pool.out);
    }

    @Test
    public void pooledOutputStreamGrowsAndReturnsItsBuffers() throws Exception {
        CountingPool pool = new CountingPool();
        // An initial size of 0 still asks the pool for 256 bytes. Writing 300 bytes needs a larger
        // buffer, requested at twice the needed count: (0 + 300) * 2 = 600. The single extra byte
        // then fits without growing.
        PoolingByteArrayOutputStream stream = new PoolingByteArrayOutputStream(pool, 0);
        byte[] data = new byte[300];
        stream.write(data, 0, data.length);
        stream.write(8);
        assertEquals(Arrays.asList(256, 600), pool.asked);
        // Only the 600-byte buffer is still out, so the 256-byte one went back when it was
        // replaced. Closing returns the last one.
        assertEquals(1, pool.out);
        byte[] written = Arrays.copyOf(data, 301);
        written[300] = 8;
        assertArrayEquals(written, stream.toByteArray());
        stream.close();
        assertEquals(0, pool.out);
    }

    @Test
    public void volleyCacheLivesInOneVolleyFolder() {
        Context context = RuntimeEnvironment.getApplication();
        CacheDirectorySupplier supplier = new CacheDirectorySupplier(context);
        // The supplier hands back the same File instance on every call, in a folder under the app
        // cache directory.
        assertSame(supplier.get(), supplier.get());
        assertEquals(new File(context.getCacheDir(), "volley"), supplier.get());
    }
}
