package com.evletix.hw.support.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类, 使用默认时区
 */
public class DateUtils {

    /**
     * 截取到当天 00:00:00.000
     *
     * @param date 日期
     * @return 当天开始时间
     */
    public static Date trunc(Date date) {
        return org.apache.commons.lang3.time.DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * 当天最后一秒 23:59:59 (毫秒为0)
     *
     * @param date 日期
     * @return 当天结束时间
     */
    public static Date toDateEnd(Date date) {
        Calendar calendar = org.apache.commons.lang3.time.DateUtils.toCalendar(trunc(date));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }
}
