/*
 * Checks that SqlDateTypeAdapter.factory, once registered with Gson, reads and writes
 * java.sql.Date in both directions, handles JSON null, and declines other date types.
 */
package sqltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import org.junit.Test;

import java.sql.Date;
import java.util.Locale;

public class SqlTypeAdaptersTest {

    @Test
    public void readsAndWritesSqlDatesAndLeavesOtherDatesToGson() {
        Locale saved = Locale.getDefault();
        // The expected strings are US-style dates, so the default locale is pinned to US and
        // restored in finally, which keeps other tests unaffected.
        Locale.setDefault(Locale.US);
        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(SqlDateTypeAdapter.factory).create();
            Date date = gson.fromJson("\"Mar 5, 2021\"", Date.class);
            // Parsing and then writing the same date must give back the identical text.
            assertEquals("\"Mar 5, 2021\"", gson.toJson(date, Date.class));
            assertNull(gson.fromJson("null", Date.class));
            // JSON null reads as a null Date, and a null Date writes as the literal null.
            assertEquals("null", gson.toJson(null, Date.class));
            // ISO-style text does not match the expected format and surfaces as
            // JsonSyntaxException.
            assertThrows(JsonSyntaxException.class, () -> gson.fromJson("\"2021-03-05\"", Date.class));
            // The factory returns null for java.util.Date, so Gson falls back to its own adapter;
            // only java.sql.Date is claimed.
            assertNull(SqlDateTypeAdapter.factory.create(gson, com.google.gson.reflect.TypeToken.get(java.util.Date.class)));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
