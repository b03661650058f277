/*
 * Holds key material exactly as given: two short matrices, two short vectors, an int index array
 * and KeyEntry records, each with its own getter. The constructor stores the caller's arrays
 * without copying them, so later changes the caller makes show through the getters.
 */
package app.crypto.spec;

import java.security.spec.KeySpec;

import keys.KeyEntry;

public class KeyMaterialSpec implements KeySpec {
    private short[] vectorA = null;
    private KeyEntry[] entries;
    private short[][] matrix;
    private short[][] matrixB;
    private short[] vectorB;
    private int[] indices;

    /**
     * Parameters map to fields in this order: terms to matrix, one to vectorA, two to matrixB,
     * three to vectorB and triangle to indices.
     */
    public KeyMaterialSpec(short[][] terms, short[] one, short[][] two, short[] three, int[] triangle, KeyEntry[] entries) {
        this.matrix = terms;
        this.vectorA = one;
        this.matrixB = two;
        this.vectorB = three;
        this.indices = triangle;
        this.entries = entries;
    }

    public short[] getVectorA() {
        return vectorA;
    }

    public short[] getVectorB() {
        return vectorB;
    }

    public short[][] getMatrix() {
        return matrix;
    }

    public short[][] getMatrixB() {
        return matrixB;
    }

    public KeyEntry[] getEntries() {
        return entries;
    }

    public int[] getIndices() {
        return indices;
    }
}
