// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry does not serve at the versions tried (19.8.0, 20.6.0).
// Why no ad came.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
