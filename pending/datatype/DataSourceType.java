/*
 * Subclasses kf.a_2 for javax.activation DataSource values, with a public no-argument constructor.
 */
package datatype;

import javax.activation.DataSource;

public class DataSourceType extends kf.a_2<DataSource> {
    public DataSourceType() {
        Class<DataSource> type = DataSource.class;
    }
}
