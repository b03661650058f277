/*
 * Puts the middle exponents of an F2m reduction polynomial into ascending order in a fixed
 * three-slot array, as ECSpecConverter needs when building an F2m curve.
 */
package ecparams;

public class MidTermsSorter {
    /**
     * One term yields {k, 0, 0}; three terms are sorted by finding the smallest, then ordering the
     * other two; any other length throws. Example: {7, 3, 5} fails the first test, 3 < 5 puts 3
     * first, 7 < 5 is false, giving {3, 5, 7}.
     */
    static int[] normalize(int[] terms) {
        int[] sorted = new int[3];
        if (terms.length == 1) {
            sorted[0] = terms[0];
        } else if (terms.length == 3) {
            if (terms[0] < terms[1] && terms[0] < terms[2]) {
                sorted[0] = terms[0];
                if (terms[1] < terms[2]) {
                    sorted[1] = terms[1];
                    sorted[2] = terms[2];
                } else {
                    sorted[1] = terms[2];
                    sorted[2] = terms[1];
                }
            } else if (terms[1] < terms[2]) {
                sorted[0] = terms[1];
                if (terms[0] < terms[2]) {
                    sorted[1] = terms[0];
                    sorted[2] = terms[2];
                } else {
                    sorted[1] = terms[2];
                    sorted[2] = terms[0];
                }
            } else {
                sorted[0] = terms[2];
                if (terms[0] < terms[1]) {
                    sorted[1] = terms[0];
                    sorted[2] = terms[1];
                } else {
                    sorted[1] = terms[1];
                    sorted[2] = terms[0];
                }
            }
        } else {
            throw new IllegalArgumentException("Only Trinomials and pentanomials supported");
        }
        return sorted;
    }
}
