/*
 * Parses an English date string into a Calendar, cutting a zone offset out of the text when its
 * length is 28, 30, 33 or 34 and using it as the GMT offset.
 */
package com.rensara.framework.files

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 时间格式化
 */
object DateParser {

    /**
     * 将字符串格式化为Calendar类型的数据
     */
    fun String.toCalendar(): Calendar {
        var index = ""
        // For length 30, characters 20–24 become the offset and are removed, leaving characters
        // 0–19 and 25 onward to parse; any other length keeps the whole text and a plain GMT zone.
        val tmp = if (this.length == 30) {
            this.substring(0, 20) + this.substring(25).also {
                index = this.substring(20, 25)
            }
        } else if (this.length == 34) {
            this.substring(0, 20) + this.substring(29).also {
                index = this.substring(23, 29)
            }
        } else if (this.length == 33) {
            this.substring(0, 20) + this.substring(28).also {
                index = this.substring(23, 28)
            }
        } else if (this.length == 28) {
            this.substring(0, 20) + this.substring(23).also {
                index = this.substring(20, 23)
            }
        } else {
            this
        }

        val dateFormat = SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT$index")
        // Text that does not match the pattern throws ParseException.
        val end = dateFormat.parse(tmp)

        val cal = Calendar.getInstance()
        cal.time = end
        cal.timeZone = TimeZone.getTimeZone("GMT$index")

        return cal
    }
}
