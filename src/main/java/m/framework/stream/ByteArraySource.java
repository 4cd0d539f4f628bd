/*
 * Keeps a growable in-memory byte buffer and serves it to the ByteSource base as a stream, with
 * its length as the size. Each append builds a new array, so a stream opened earlier keeps reading
 * the old array.
 */
package m.framework.stream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import m.framework.utils.ByteUtils;

public class ByteArraySource extends ByteSource {
	private byte[] buffer;

	/**
	 * Appending 3 bytes to a 2-byte buffer gives a new 5-byte array; it returns this so calls can
	 * chain.
	 */
	public ByteArraySource append(byte[] bytes) throws Throwable {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (buffer != null && buffer.length > 0) {
			outputStream.write(this.buffer);
		}
		outputStream.write(bytes);
		outputStream.flush();
		this.buffer = outputStream.toByteArray();
		outputStream.close();
		return this;
	}

	@Override
	protected InputStream openStream() throws Throwable {
		// A null buffer and an empty buffer both give an empty stream, never null.
		if (buffer == null || buffer.length <= 0) {
			return new ByteArrayInputStream(new byte[0]);
		} else {
			return new ByteArrayInputStream(buffer);
		}
	}

	@Override
	public String toString() {
		return ByteUtils.bytesToString(this.buffer);
	}

	@Override
	protected long size() throws Throwable {
		return buffer == null ? 0 : buffer.length;
	}
}
