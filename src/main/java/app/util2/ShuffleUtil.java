/*
 * Returns a uniformly random order of 0 to n-1 by the Fisher–Yates shuffle. It returns null for n
 * of zero or less and {0} for n equal to 1.
 */
package app.util2;

import java.util.Random;

public class ShuffleUtil {

    public static int[] shuffledIndices(int n) {
        if (n <= 0) return null;
        if (n == 1) {
            return new int[]{0};
        }

        int[] indices = new int[n];
        for (int i = 0; i < n; i++) {
            indices[i] = i;
        }

        // Default-seeded, so each call yields an independent order.
        Random random = new Random();
        for (int i = n-1; i > 0; i--) {
            // exchange is drawn from 0 to i inclusive, so an element may stay where it is; for
            // example, i = 3 picks one of 0 to 3.
            int exchange = random.nextInt(i + 1);
            if (i != exchange) {
                int temp = indices[i];
                indices[i] = indices[exchange];
                indices[exchange] = temp;
            }
        }

        return indices;
    }
}
