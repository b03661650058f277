/*
 * Implements ci.c_2 for plain Object values and holds a static logger named after the class.
 */
package datatype;

import java.util.logging.Logger;

public final class LoggedObjectType implements ci.c_2<Object> {
    private static final Logger logger = Logger.getLogger(LoggedObjectType.class.getName());
}
