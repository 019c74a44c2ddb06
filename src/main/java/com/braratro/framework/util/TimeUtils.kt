/*
 * Formats epoch-millisecond timestamps as dotted dates and treats 0 as unset, returning an empty
 * string. It also computes the last day of a one-month period from its start time.
 */
package com.braratro.framework.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeUtils {

    /**
     * 格式化时间，2018.01.20 12:23
     */
    fun formatDate(time: Long): String {
        return if (time == 0L) {
            ""
        } else SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(time)
    }

    /**
     * 格式化时间，2018.01.20
     */
    fun formatDateToDay(time: Long): String {
        return if (time == 0L) {
            ""
        } else SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(time)
    }

    /**
     * 获取一个月结束时间
     *
     * @param startTime 周期开始时间
     * @return 周期结束时间
     */
    fun getNextMonth(startTime: Long): Calendar {
        val cl = Calendar.getInstance()
        cl.timeInMillis = startTime
        val year = cl.get(Calendar.YEAR)
        val day = cl.get(Calendar.DAY_OF_MONTH)
        cl.timeInMillis = startTime
        // Adding a month clamps to February's end. For example, 2019-01-30 becomes Feb 28, and
        // since day 30 is at least 29 the next step moves it to Mar 1. Subtracting one day then
        // gives Feb 28 rather than Feb 27.
        cl.add(Calendar.MONTH, 1)
        val month = cl.get(Calendar.MONTH)
        if (month == 1) {
            val notLeapYear = year % 4 != 0 || year % 100 == 0 && year % 400 != 0
            if (notLeapYear) {
                if (day >= 29) {
                    cl.add(Calendar.DATE, 1)
                }
            } else {
                if (day >= 30) {
                    cl.add(Calendar.DATE, 1)
                }
            }
        }
        // In the normal case the period ends the day before the same date next month, so Mar 15
        // becomes Apr 14.
        cl.add(Calendar.DATE, -1)
        return cl
    }
}
