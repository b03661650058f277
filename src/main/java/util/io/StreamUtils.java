/*
 * Static helpers that copy a stream in chunks, read a stream to its end into an array, or fill
 * part of a buffer.
 */
package util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils
{

	private static int bufLen = 4 * 1024;

	public static void copy(InputStream in, OutputStream out)
			throws IOException {
		copyWithBuffer(in, out, bufLen);
	}

	public static void copyWithBuffer(InputStream in, OutputStream out,
			int bufLen) throws IOException {
		byte[] tmp = new byte[bufLen];
		while (true) {
			// Only a negative count ends the loop, and a zero read just repeats, so bufLen must be
			// above zero.
			int count = in.read(tmp, 0, bufLen);
			if (count < 0)
				break;
			out.write(tmp, 0, count);
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	/**
	 * Returns the number of bytes actually read: asking for 10 with only 6 left gives 6, and the
	 * rest of buf is left untouched.
	 */
	public static int readFully(InputStream in, byte[] buf, int off, int len)
			throws IOException {
		int totalLen = 0;
		while (totalLen < len) {
			int count = in.read(buf, off + totalLen, len - totalLen);
			if (count < 0)
				break;
			totalLen += count;
		}
		return totalLen;
	}
}
