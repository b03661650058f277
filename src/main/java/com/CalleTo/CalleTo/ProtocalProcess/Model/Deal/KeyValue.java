/*
 * Pairs a string key with a string value; the empty constructor leaves both null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
