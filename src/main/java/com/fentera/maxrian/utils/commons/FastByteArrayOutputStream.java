/*
 * Collects written bytes in a growing list of byte-array chunks, so earlier bytes are never copied
 * when it grows, and joins the chunks only when toByteArray is called. Writes fill the current
 * chunk and then call addBuffer, which appends a larger chunk. flushedCount holds the capacity of
 * all chunks before the current one, so count minus flushedCount is the write position inside it.
 * Every method that touches this state is synchronized on the stream.
 */
package com.fentera.maxrian.utils.commons;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class FastByteArrayOutputStream extends OutputStream {
	private final List<byte[]> buffers = new ArrayList<byte[]>();
	private int flushedCount;
	private byte[] currentBuffer;
	private int bufferIndex;
	private int count;
	private boolean open;
	private static final byte[] EMPTY_BYTES = new byte[0];

	public FastByteArrayOutputStream(int size) {
		open = true;

		if (size < 0) {
			throw new IllegalArgumentException("Negative initial size: " + size);
		}

		synchronized (this) {
			addBuffer(size);
		}
	}

	public FastByteArrayOutputStream() {
		this(1024);
	}

	// Switches to the next buffer, allocating one of at least twice the previous size when none is left.
	private void addBuffer(int newcount) {
		if (bufferIndex < buffers.size() - 1) {
			flushedCount += currentBuffer.length;
			bufferIndex++;
			currentBuffer = buffers.get(bufferIndex);
		}else {
			int newBufferSize;
			if (currentBuffer == null) {
				newBufferSize = newcount;
				flushedCount = 0;
			} else {
				// Example: a 1024-byte first chunk receiving 3000 bytes in one write gets a second
				// chunk of max(2048, 3000 - 0) = 3000, and flushedCount becomes 1024.
				newBufferSize = Math.max(currentBuffer.length << 1, newcount - flushedCount);
				flushedCount += currentBuffer.length;
			}

			bufferIndex++;
			currentBuffer = new byte[newBufferSize];
			buffers.add(currentBuffer);
		}
	}

	@Override
	public void write(byte[] data, int off, int len) {
		// The (off + len) < 0 test catches int overflow of the sum.
		if ((off < 0) || (off > data.length) || (len < 0) || ((off + len) > data.length) || ((off + len) < 0)) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}

		synchronized (this) {
			int newcount = count + len;
			int remaining = len;
			int inBufferPos = count - flushedCount;

			while (remaining > 0) {
				int part = Math.min(remaining, currentBuffer.length - inBufferPos);
				// off + len - remaining is the next unread source index, since remaining counts
				// down from len.
				System.arraycopy(data, off + len - remaining, currentBuffer, inBufferPos, part);
				remaining -= part;
				if (remaining > 0) {
					addBuffer(newcount);
					inBufferPos = 0;
				}
			}

			count = newcount;
		}
	}


	@Override
	public synchronized void write(int b) {
		int inBufferPos = count - flushedCount;

		if (inBufferPos == currentBuffer.length) {
			addBuffer(count + 1);
			inBufferPos = 0;
		}

		currentBuffer[inBufferPos] = (byte) b;
		count += 1;
	}

	@Override
	public void close() throws IOException {
	}

	public synchronized byte[] toByteArray() {
		int remaining = count;

		if (remaining == 0) {
			return EMPTY_BYTES;
		}

		byte[] newbuf = new byte[remaining];
		int pos = 0;

		for (byte[] buf : buffers) {
			// Every chunk before the last is full, so copying min(length, remaining) from each in
			// order rebuilds the bytes.
			int c = Math.min(buf.length, remaining);
			System.arraycopy(buf, 0, newbuf, pos, c);
			pos += c;
			remaining -= c;
			if (remaining == 0) {
				break;
			}
		}

		return newbuf;
	}

	@Override
	@Deprecated
	public String toString() {
		return new String(toByteArray(), Charset.defaultCharset());
	}

	public String toEncodedString(String charsetName) throws UnsupportedEncodingException {
		return new String(toByteArray(), charsetName);
	}

}
