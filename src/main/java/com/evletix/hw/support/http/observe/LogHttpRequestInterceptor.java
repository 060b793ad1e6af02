/*
 * Wraps each RestTemplate call to build a ClientServiceLog. It decodes the request body, times the
 * exchange, and records the status plus either the response text or the exception's message and
 * stack trace. The record then goes to the LogConsumer on a background task. Reading the response
 * body consumes its stream, so the bytes are kept and returned through CachedBodyResponse.
 * Charsets come from HttpEncodingDetector, falling back to defaultCharset, which is UTF-8 with the
 * two-argument constructor.
 */
package com.evletix.hw.support.http.observe;

import com.evletix.fsc.common.util.Commons;
import com.evletix.sg.tpsgi.system.servicelog.po.ClientServiceLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.Assert;

/**
 * 日志请求拦截器
 */
public class LogHttpRequestInterceptor implements ClientHttpRequestInterceptor {
	private final Charset defaultCharset;
	private final LogConsumer logConsumer;
	private final String platformCode;

	public LogHttpRequestInterceptor(LogConsumer logConsumer, String platformCode) {
		this(logConsumer, platformCode, StandardCharsets.UTF_8);
	}

	public LogHttpRequestInterceptor(LogConsumer logConsumer, String platformCode, Charset defaultCharset) {
		this.defaultCharset = defaultCharset;
		this.logConsumer = logConsumer;
		this.platformCode = platformCode;
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {

		// If the request headers name no charset, for example a form body without a charset
		// parameter, the body is decoded with defaultCharset.
		Charset requestCharset = HttpEncodingDetector.detectCharset(request.getHeaders()).orElse(defaultCharset);
		String requestBody = new String(body, requestCharset);

		// This is read before execution and checked in the finally block: when updateFlag is
		// present, the record is still built but never handed to the consumer.
		List<String> updateFlags = request.getHeaders().get("updateFlag");

		ClientServiceLog clientServiceLog = new ClientServiceLog();
		clientServiceLog.setRequestData(requestBody);
		//记录请求时间
		clientServiceLog.setRequestTime(new Date());
		clientServiceLog.setRequestUrl(request.getURI().toString());
		//平台号
		clientServiceLog.setPlatformCode(platformCode);

		ClientHttpResponse response = null;
		byte[] responseBody = null;
		try {
			response = execution.execute(request, body);
			// 校验http状态码
			if (HttpStatus.OK.equals(response.getStatusCode())) {
				clientServiceLog.setStatus("1");
			} else {
				clientServiceLog.setStatus("0");
			}
			//获取响应编码
			final Charset responseCharset = HttpEncodingDetector.detectCharset(response.getHeaders()).orElse(defaultCharset);
			// 读出对应的内容
			InputStream inputStream = response.getBody();
			// The whole body is read into memory here, which uses up the original stream; the
			// cached bytes stand in for it afterwards.
			responseBody = IOUtils.toByteArray(inputStream);
			String responseStr = new String(responseBody, responseCharset);
			clientServiceLog.setResponseData(responseStr);
		} catch (Exception e) {
			clientServiceLog.setStatus("0");
			StringWriter out = new StringWriter();
			// 获取堆栈信息
			PrintWriter s = new PrintWriter(out);
			e.printStackTrace(s);
			clientServiceLog.setErrorData(e.getLocalizedMessage());
			clientServiceLog.setErrorDetail(out.toString());
			// The exception is rethrown after recording, so the caller still sees the failure, and
			// the finally block still sends the error record.
			throw e;
		} finally {
			// 失败次数暂时不计
			clientServiceLog.setFailedTimes(0);
			//记录响应时间
			clientServiceLog.setResponseTime(new Date());
			// The cost is the millisecond gap between the two Date stamps; for example, 1000 and
			// 1350 give 350.
			long start = clientServiceLog.getRequestTime().getTime();
			long end = clientServiceLog.getResponseTime().getTime();
			//记录请求耗时
			clientServiceLog.setCostTime(end - start);
			// headers中有updateFlag时不记录日志
			if (Commons.isEmpty(updateFlags)) {
				//异步记录日志
				CompletableFuture.runAsync(() -> logConsumer.doLog(clientServiceLog));
			}
		}
		// This is reached only when nothing was thrown. The wrapper serves the buffered bytes,
		// while status, headers and close go to the real response.
		return new CachedBodyResponse(response, responseBody);
	}

	/**
	 * 响应缓存流
	 */
	private static class CachedBodyResponse implements ClientHttpResponse {
		private final ClientHttpResponse delegate;
		private final byte[] body;

		public CachedBodyResponse(ClientHttpResponse delegate, byte[] body) {
			Assert.notNull(delegate, "ClientHttpResponse delegate is required");
			this.delegate = delegate;
			this.body = body;
		}

		public ClientHttpResponse getDelegate() {
			return this.delegate;
		}

		@Override
		public HttpStatusCode getStatusCode() throws IOException {
			return this.delegate.getStatusCode();
		}

		@Override
		public int getRawStatusCode() throws IOException {
			return this.delegate.getRawStatusCode();
		}

		@Override
		public String getStatusText() throws IOException {
			return this.delegate.getStatusText();
		}

		@Override
		public HttpHeaders getHeaders() {
			return this.delegate.getHeaders();
		}

		@Override
		public InputStream getBody() throws IOException {
			// Each call returns a fresh stream over the same array, so the body can be read more
			// than once.
			return new ByteArrayInputStream(this.body);
		}

		@Override
		public void close() {
			this.delegate.close();
		}
	}

}
