/*
 * Reads the Vivo OAID synchronously from a content provider. It queries the IdProvider URI, takes
 * the value column of the first row, saves it through DeviceBrand under VIVO/oaid and returns it.
 */
package app.oaid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.oaid.DeviceBrand;

public class VivoOaidReader {
    private Context context;
    private boolean initialized = false;
    String oaid = null;

    public VivoOaidReader(Context context) {
        this.context = context;
    }

    public String getOaid() {
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String oaid = "";
        // If the cursor is null or has no rows, the method returns the empty string and saves
        // nothing.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
                DeviceBrand.putString(context, "VIVO", "oaid", oaid);
            }
            cursor.close();
        }
        return oaid;

    }
}
