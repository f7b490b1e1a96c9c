/*
 * Reads an input stream to its end in 1024-byte chunks and returns every byte read, or an empty
 * array for an empty stream. The stream itself is left open.
 */
package com.myapp.sdkproxy.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len = -1;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		byte[] data = bos.toByteArray();
		bos.close();
		return data;
	}

}
