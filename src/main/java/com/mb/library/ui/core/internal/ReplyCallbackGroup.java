/*
 * Two-index version of the position callback, used for a general callback and for a group click.
 */
package com.mb.library.ui.core.internal;

public interface ReplyCallbackGroup {
    void callback(int position, int position2);

    void onGroupClick(int position, int position2);
}
