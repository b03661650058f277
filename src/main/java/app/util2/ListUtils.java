/*
 * Two list helpers: boxing an int array into a List, and deep-copying a list through a Java
 * serialization round trip.
 */
package app.util2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * The array must be non-null. Element order is kept, and an empty array gives an empty list.
     */
    public static List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Writes the whole list to an in-memory byte stream and reads it back, so every element and
     * the list itself must be Serializable.
     */
    public static <T> List<T> deepCopyList(List<T> src) {
        List<T> dest = null;
        try {
            ByteArrayOutputStream byteOutBuff = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOutBuff);
            out.writeObject(src);
            ByteArrayInputStream byteInBuff = new ByteArrayInputStream(byteOutBuff.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteInBuff);
            dest = (List<T>) in.readObject();
        } catch (IOException ignored) {
        } catch (ClassNotFoundException ignored) {
        }
        // Returns null when serialization or deserialization fails, for example on a
        // non-serializable element, because both exceptions are swallowed.
        return dest;
    }

}
