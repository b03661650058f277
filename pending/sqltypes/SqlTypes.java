/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded, and publishes the answer
 * in supported. When it can, it fills two converters that turn a java.util.Date into a
 * java.sql.Date or Timestamp, plus the Gson adapter factories for SQL date, time and timestamp.
 * Otherwise all five fields stay null, so readers must check supported first.
 */
package sqltypes;

import com.google.gson.TypeAdapterFactory;

import s7.DateType;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypes {

    // Whether the java.sql types are available at runtime.
    public static final boolean supported;
    public static DateType.Converter<? extends java.util.Date> dateType;
    public static DateType.Converter<? extends java.util.Date> timestampType;
    public static TypeAdapterFactory dateFactory;
    public static TypeAdapterFactory timeFactory;
    public static TypeAdapterFactory timestampFactory;

    static {
        boolean sqlTypesSupport = false;
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, which leaves
            // the flag false.
            Class.forName("java.sql.Date");
            sqlTypesSupport = true;
        } catch (ClassNotFoundException ignored) {
        }
        supported = sqlTypesSupport;

        if (supported) {
            dateType = new DateType.Converter<Date>(Date.class) {
                @Override
                protected Date convert(java.util.Date date) {
                    // Copies epoch milliseconds, so the result names the same instant as the
                    // input.
                    return new Date(date.getTime());
                }

            };
            timestampType = new DateType.Converter<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp convert(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            dateFactory = SqlDateTypeAdapter.factory;
            timeFactory = SqlTimeTypeAdapter.factory;
            timestampFactory = SqlTimestampTypeAdapter.factory;
        } else {
            dateType = null;
            timestampType = null;
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
