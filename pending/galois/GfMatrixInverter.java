package galois;

import galois.b;
import galois.i_2;

/**
 * Inverts, by Gauss-Jordan elimination, the matrix whose rows are x^(2i) mod the modulus, which is
 * the squaring map.
 */
public class GfMatrixInverter {
    protected i_2[] basis;
    protected i_2[] inverse;

    private b field;
    private i_2 modulus;

    public GfMatrixInverter(b field, i_2 modulus) {
        this.field = field;
        this.modulus = modulus;
        initBasis();
        computeInverse();
    }

    private void computeInverse() {
        int matrixSize = modulus.g();

        // Works on copies, so the basis rows stay untouched when elimination scales and subtracts
        // rows.
        i_2[] target = new i_2[matrixSize];
        for (int i = target.length - 1; i >= 0; --i) {
            target[i] = new i_2(basis[i]);
        }

        inverse = new i_2[matrixSize];
        for (int i = inverse.length - 1; i >= 0; --i) {
            inverse[i] = new i_2(field, i);
        }

        for (int i = 0; i < matrixSize; ++i) {
            // A zero pivot is replaced by swapping in a lower row with a nonzero entry in this
            // column. Inverse rows swap too, so both stay in step.
            if (target[i].f(i) == 0) {
                boolean LUFault = true;
                for (int j = i + 1; j < matrixSize; ++j) {
                    if (target[j].f(i) != 0) {
                        swapRows(target, i, j);
                        swapRows(inverse, i, j);
                        // Setting j past the bound stops the search after the first usable row.
                        j = matrixSize;
                        LUFault = false;
                    }
                }
                if (LUFault) {
                    throw new ArithmeticException(
                            "Squaring matrix is not invertible.");
                }
            }

            int Ti_i = target[i].f(i);
            // Scales the pivot row to a leading 1 on both sides.
            int Ti_i_inv = field.f(Ti_i);
            target[i].m(Ti_i_inv);
            inverse[i].m(Ti_i_inv);

            // Clears column i in every other row, above and below, so target ends as the identity.
            for (int j = 0; j < matrixSize; ++j) {
                if (j == i) {
                    continue;
                }
                int Tj_i = target[j].f(i);
                if (Tj_i != 0) {
                    i_2 tempTarget = target[i].n(Tj_i);
                    i_2 tempInverse = inverse[i].n(Tj_i);
                    target[j].b(tempTarget);
                    inverse[j].b(tempInverse);
                }
            }
        }
    }

    private void initBasis() {
        int matrixSize = modulus.g();
        basis = new i_2[matrixSize];
        // Rows below half the degree have degree 2i, under the modulus degree, so they need no
        // reduction.
        for (int i = 0; i < matrixSize >> 1; ++i) {
            int[] coefficients = new int[(i << 1) + 1];
            coefficients[i << 1] = 1;
            basis[i] = new i_2(field, coefficients);
        }
        // From half the degree on, 2i reaches the modulus degree and the row is reduced mod the
        // modulus.
        for (int i = matrixSize >> 1; i < matrixSize; ++i) {
            int[] coefficients = new int[(i << 1) + 1];
            coefficients[i << 1] = 1;
            i_2 poly = new i_2(field, coefficients);
            basis[i] = poly.k(modulus);
        }
    }

    private static void swapRows(i_2[] v, int i, int j) {
        i_2 temp;
        temp = v[i];
        v[i] = v[j];
        v[j] = temp;
    }

    public i_2[] getInverse() {
        return inverse;
    }
}
