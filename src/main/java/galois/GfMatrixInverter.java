/*
 * Builds the matrix of squaring modulo a polynomial over GF(2^m) and inverts it by Gauss-Jordan
 * elimination. The constructor first fills basis, whose row i is x^(2i) reduced by the modulus.
 * computeInverse then row-reduces a copy of basis while applying the same row operations to an
 * identity matrix held in inverse, which getInverse returns. Each row is a PolynomialGF2mSmallM
 * whose coefficient j is entry (row, j). The matrix is square, sized by the modulus degree.
 */
package galois;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialGF2mSmallM;

public class GfMatrixInverter {
    protected PolynomialGF2mSmallM[] basis;
    protected PolynomialGF2mSmallM[] inverse;

    private GF2mField field;
    private PolynomialGF2mSmallM modulus;

    public GfMatrixInverter(GF2mField field, PolynomialGF2mSmallM modulus) {
        this.field = field;
        this.modulus = modulus;
        // initBasis must run first because computeInverse starts from basis.
        initBasis();
        computeInverse();
    }

    private void computeInverse() {
        int matrixSize = modulus.getDegree();

        PolynomialGF2mSmallM[] target = new PolynomialGF2mSmallM[matrixSize];
        for (int i = target.length - 1; i >= 0; --i) {
            target[i] = new PolynomialGF2mSmallM(basis[i]);
        }

        inverse = new PolynomialGF2mSmallM[matrixSize];
        for (int i = inverse.length - 1; i >= 0; --i) {
            // The monomial x^i is row i of the identity matrix.
            inverse[i] = new PolynomialGF2mSmallM(field, i);
        }

        for (int i = 0; i < matrixSize; ++i) {
            // A zero pivot is replaced by swapping in the first later row with a nonzero entry in
            // column i, and inverse gets the same swap. Setting j to matrixSize ends the search
            // after that swap, and finding no such row means the matrix is singular.
            if (target[i].getCoefficient(i) == 0) {
                boolean LUFault = true;
                for (int j = i + 1; j < matrixSize; ++j) {
                    if (target[j].getCoefficient(i) != 0) {
                        swapRows(target, i, j);
                        swapRows(inverse, i, j);
                        j = matrixSize;
                        LUFault = false;
                    }
                }
                if (LUFault) {
                    throw new ArithmeticException(
                            "Squaring matrix is not invertible.");
                }
            }

            int Ti_i = target[i].getCoefficient(i);
            // Scaling by the field inverse makes the pivot 1 in both matrices.
            int Ti_i_inv = field.inverse(Ti_i);
            target[i].multThisWithElement(Ti_i_inv);
            inverse[i].multThisWithElement(Ti_i_inv);

            for (int j = 0; j < matrixSize; ++j) {
                if (j == i) {
                    continue;
                }
                // In characteristic 2 addition equals subtraction, so adding Tj_i times the pivot
                // row clears entry (j, i).
                int Tj_i = target[j].getCoefficient(i);
                if (Tj_i != 0) {
                    PolynomialGF2mSmallM tempTarget = target[i].multWithElement(Tj_i);
                    PolynomialGF2mSmallM tempInverse = inverse[i].multWithElement(Tj_i);
                    target[j].addToThis(tempTarget);
                    inverse[j].addToThis(tempInverse);
                }
            }
        }
    }

    private void initBasis() {
        int matrixSize = modulus.getDegree();
        basis = new PolynomialGF2mSmallM[matrixSize];
        // For i below half the degree, x^(2i) already has lower degree than the modulus and needs
        // no reduction. Example: degree 4 gives x^0 and x^2 directly, then x^4 and x^6 reduced by
        // the modulus.
        for (int i = 0; i < matrixSize >> 1; ++i) {
            int[] coefficients = new int[(i << 1) + 1];
            coefficients[i << 1] = 1;
            basis[i] = new PolynomialGF2mSmallM(field, coefficients);
        }
        for (int i = matrixSize >> 1; i < matrixSize; ++i) {
            int[] coefficients = new int[(i << 1) + 1];
            coefficients[i << 1] = 1;
            PolynomialGF2mSmallM poly = new PolynomialGF2mSmallM(field, coefficients);
            basis[i] = poly.mod(modulus);
        }
    }

    private static void swapRows(PolynomialGF2mSmallM[] v, int i, int j) {
        PolynomialGF2mSmallM temp;
        temp = v[i];
        v[i] = v[j];
        v[j] = temp;
    }

    public PolynomialGF2mSmallM[] getInverse() {
        return inverse;
    }
}
