package galois;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.pqc.legacy.math.linearalgebra.GF2mField;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialGF2mSmallM;
import org.bouncycastle.pqc.legacy.math.linearalgebra.PolynomialRingGF2m;
import org.junit.Test;

public class GfMatrixInverterTest {

    @Test
    public void invertsTheSquaringMatrixOverGf2m() {
        GF2mField field = new GF2mField(4, 0b10011); // GF(16), x^4 + x + 1
        // An irreducible modulus of degree 3 over GF(16): x^3 + x + 2.
        PolynomialGF2mSmallM modulus = new PolynomialGF2mSmallM(field, new int[] {2, 1, 0, 1});

        PolynomialGF2mSmallM[] inverse = new GfMatrixInverter(field, modulus).getInverse();

        assertEquals(3, inverse.length);
        assertArrayEquals(new PolynomialRingGF2m(field, modulus).getSquareRootMatrix(), inverse);
        // Squaring a square root gives the element back: sqrt(x)^2 mod p == x.
        PolynomialGF2mSmallM x = new PolynomialGF2mSmallM(field, 1);
        PolynomialGF2mSmallM root = x.modSquareRootMatrix(inverse);
        assertEquals(x, root.modMultiply(root, modulus));
    }
}
