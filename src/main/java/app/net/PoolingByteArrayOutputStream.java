/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed back
 * whenever it is replaced by a larger one, on close, and on finalize.
 */
package app.net;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Initial capacity is at least 256. Size 100 asks the pool for 256 bytes, and size 4000
        // asks for 4000.
        this.buf = this.pool.getBuf(Math.max(size, 256));
    }

    /**
     * Grows only when the pending bytes would not fit. Example: count 900, buffer 1024, 200 more
     * bytes → requests 2200, copies the 900 used bytes, then returns the old array.
     */
    public final void expand(int minCapacity) {
        if (this.count + minCapacity <= this.buf.length) {
            return;
        }

        byte[] newbuf = this.pool.getBuf((this.count + minCapacity) * 2);
        System.arraycopy(this.buf, 0, newbuf, 0, this.count);
        this.pool.returnBuf(this.buf);
        this.buf = newbuf;
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        // Clearing buf keeps the same array from being given back to the pool again in finalize.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        // Growing first, through the pool, means the superclass always finds room and never
        // allocates its own unpooled array.
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
