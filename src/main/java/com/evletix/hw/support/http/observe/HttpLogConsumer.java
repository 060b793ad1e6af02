/*
 * Sends each service-log record to a remote log service. The record is first written at info
 * level, then POSTed synchronously, and the String reply is discarded.
 */
package com.evletix.hw.support.http.observe;

import com.evletix.sg.tpsgi.system.servicelog.po.ClientServiceLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 请求日志消费
 * 会写到中间件的服务
 */

public class HttpLogConsumer implements LogConsumer {

	private static final Logger LOGGER = LoggerFactory.getLogger(HttpLogConsumer.class);
	private final String logEndpoint;
	private final RestTemplate restTemplate;

	public HttpLogConsumer(String logEndPoint,RestTemplate restTemplate) {
		this.logEndpoint = logEndPoint;
		this.restTemplate = restTemplate;
	}

	@Override
	public void doLog(ClientServiceLog clientServiceLog) {
		LOGGER.info("{}", clientServiceLog);
		// Plain concatenation means the endpoint needs a trailing slash: "base/" becomes
		// "base/serviceLog/client/save". Exceptions from the POST reach whoever called doLog.
		restTemplate.postForObject(logEndpoint + "serviceLog/client/save", clientServiceLog, String.class);
	}
}
