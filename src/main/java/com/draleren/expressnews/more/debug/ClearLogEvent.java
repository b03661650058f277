package com.draleren.expressnews.more.debug;

/** Posted on RxBus to ask the debug log page (LogFragment) to clear the log it shows. */
public class ClearLogEvent {
}
