package com.draleren.expressnews.more.debug;

/** Posted on RxBus to ask the debug log page (LogFragment) to share its log as a file. */
public class ExportLogEvent {
}
