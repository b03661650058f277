/*
 * Holds a version number with two short matrices and a short vector, stores the caller's arrays
 * without copying them, and returns them unchanged.
 */
package app.crypto.spec;

import java.security.spec.KeySpec;

public class KeyBlockSpec implements KeySpec {
    private short[][] matrixA;
    private short[] vector;
    private short[][] matrixB;
    private int version = 0;

    /**
     * one becomes matrixA, two becomes matrixB and three becomes vector; version is always set
     * here, so its default of 0 is never seen.
     */
    public KeyBlockSpec(int version, short[][] one, short[][] two, short[] three) {
        this.version = version;
        this.matrixA = one;
        this.matrixB = two;
        this.vector = three;
    }

    public short[][] getMatrixA() {
        return matrixA;
    }

    public short[] getVector() {
        return vector;
    }

    public short[][] getMatrixB() {
        return matrixB;
    }

    public int getVersion() {
        return version;
    }
}
