package com.draleren.expressnews.officialmessage

import app.format.DateFormatter
import com.draleren.expressnews.more.set.SharedSettings
import com.mb.library.app.App

/** The time above a message: today's and yesterday's by the hour, older ones with their date. */
object MessageTimeFormatter {
    fun format(time: Long): String = DateFormatter.formatSmart(time, SharedSettings.isChannelCh(App.getInstance()))
}
