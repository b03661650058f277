package app.protocol;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalUtil.DataCollection;

/** The client data (client, mobile and service info) that a request document is built from. */
public class ClientFactory extends DataCollection {
    public ClientFactory(Context context) {
        super(context);
    }
}
