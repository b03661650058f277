// Stand-in for the QQ SDK (com.tencent.tauth / connect / open), which the registry does not serve.
// QQ's open API requests: the stand-in sends nothing and reports the request as failed.
package com.tencent.open.utils;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.io.IOException;

public class HttpUtils {
    public interface IRequestListener {
        void onComplete(org.json.JSONObject response);

        void onIOException(IOException e);

        void onUnknowException(Exception e);
    }

    public static void requestAsync(QQToken token, Context context, String graphPath, Bundle params,
                                    String httpMethod, IRequestListener listener) {
        if (listener != null) {
            listener.onIOException(new IOException("QQ is not available: " + graphPath + " not sent"));
        }
    }
}
