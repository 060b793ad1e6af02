package com.evletix.hw.support.http.observe;

import com.evletix.sg.tpsgi.system.servicelog.po.ClientServiceLog;

/**
 * 请求日志消费
 */
public interface LogConsumer {

	/**
	 * 日志处理方法
	 *
	 * @param clientServiceLog
	 */
	void doLog(ClientServiceLog clientServiceLog);
}
