package com.mb.library.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Random orders, for things shown in turn (the home entrances' highlights). */
public class RandomUtils {

    /** 0 to count - 1, each once, in random order; empty for a count of 0 or less. */
    public static List<Integer> randomIndexes(int count) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            indexes.add(i);
        }
        Collections.shuffle(indexes);
        return indexes;
    }
}
