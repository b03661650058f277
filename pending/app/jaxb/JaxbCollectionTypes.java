/*
 * Abstract JAXB cache over plain objects that keeps a fixed list of known collection classes and a
 * default marker instance.
 */
package app.jaxb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeSet;

public abstract class JaxbCollectionTypes  extends JaxbContextCache<Object> {

    // known collection implementations
    private static final Class[] COLLECTION_TYPES = {
            ArrayList.class,
            LinkedList.class,
            HashSet.class,
            TreeSet.class,
            Stack.class
    };

    /**
     * An anonymous, empty Marker.
     */
    private static final Marker DEFAULT_MARKER = new Marker() {};


    public interface Marker {

    }

}
