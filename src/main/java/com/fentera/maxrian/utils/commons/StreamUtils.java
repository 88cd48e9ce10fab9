/*
 * Reads an InputStream to its end into an OutputStream through a byte buffer of 4096 bytes by
 * default, and builds byte arrays on FastByteArrayOutputStream. The chain copy, copyAll,
 * copyWithBufferSize and copyUsingBuffer passes the same streams down, and none of them closes the
 * streams.
 */
package com.fentera.maxrian.utils.commons;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class StreamUtils {
    public static final char SEPARATOR_CHAR = File.separatorChar;
    public static final String LINE_SEPARATOR;

    public static byte[] toByteArray(InputStream input) throws IOException {
        FastByteArrayOutputStream output = new FastByteArrayOutputStream();
        StreamUtils.copy(input, output);
        return output.toByteArray();
    }

    static {
        // LINE_SEPARATOR is taken from what PrintWriter.println writes, which is the platform line
        // separator.
        final StringBuilderWriter buf = new StringBuilderWriter(4);
        final PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    public static int copy(final InputStream input, final OutputStream output) throws IOException {
        final long count = copyAll(input, output);
        // All bytes are copied even then; only the returned count signals the overflow, as -1.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static long copyWithBufferSize(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return copyUsingBuffer(input, output, new byte[bufferSize]);
    }

    public static long copyAll(InputStream input, OutputStream output) throws IOException {
        return copyWithBufferSize(input, output, 1024 << 2);
    }

    public static long copyUsingBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;
        // read returns -1 only at end of stream, so a zero-length read keeps the loop going.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
