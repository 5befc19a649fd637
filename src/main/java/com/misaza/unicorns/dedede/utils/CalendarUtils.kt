/*
 * Calendar helpers giving the elapsed whole minutes between two instants and today's weekday
 * numbered from Monday.
 */
package com.misaza.unicorns.dedede.utils

import java.util.Calendar

fun getDiff(prev: Calendar, new: Calendar): Int {
    // Truncates toward zero, so 90,000 ms apart gives 1.
    return ((new.timeInMillis - prev.timeInMillis) / 1000 / 60).toInt()
}

fun getWeekDayNumber(): Int {
    val calendar = Calendar.getInstance()
    return when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> 1
        Calendar.TUESDAY -> 2
        Calendar.WEDNESDAY -> 3
        Calendar.THURSDAY -> 4
        Calendar.FRIDAY -> 5
        Calendar.SATURDAY -> 6
        Calendar.SUNDAY -> 7
        else -> 1
    }
}
