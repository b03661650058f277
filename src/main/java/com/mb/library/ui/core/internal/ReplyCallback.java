/*
 * Interface that receives a list position, either as a general callback or as a click.
 */
package com.mb.library.ui.core.internal;

public interface ReplyCallback {
    void callback(int position);

    void onClick(int position);
}
