/*
 * A single key name for passthrough data, shared by its users.
 */
package com.mb.library.utils.config;

public interface StrConfig {
    String KEY_PASSTHROUGH = "key_passthrough_data";
}
