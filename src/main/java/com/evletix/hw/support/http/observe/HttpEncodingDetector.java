/*
 * Picks a charset from the Content-Type header: an explicit charset parameter wins, a JSON type
 * without one means UTF-8, and anything else gives empty.
 */
package com.evletix.hw.support.http.observe;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * http 编码侦测
 */
public class HttpEncodingDetector {


	/**
	 * 从http header 里面获取编码
	 */
	public static Optional<Charset> detectCharset(HttpHeaders headers) {
		MediaType mediaType = headers.getContentType();
		if (mediaType == null) {
			return Optional.empty();
		}

		if (mediaType.getCharset() != null) {
			return Optional.ofNullable(mediaType.getCharset());
		}
		// json默认 utf8
		if (mediaType.isCompatibleWith(MediaType.APPLICATION_JSON)) {
			// For example, "application/json" with no parameter lands here, while "text/plain"
			// falls through to empty, so the caller's default applies.
			return Optional.of(StandardCharsets.UTF_8);
		}
		return Optional.empty();
	}
}
