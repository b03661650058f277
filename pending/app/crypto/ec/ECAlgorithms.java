/*
 * Helpers for elliptic-curve points and fields: classifying a curve by its field, importing a
 * point onto a curve, inverting many field elements with one inversion, and scalar multiplication.
 * Each method is static and shares no state.
 */
package app.crypto.ec;

import java.math.BigInteger;

import app.crypto.field.ECBinaryField;
import app.crypto.field.FiniteField;

public class ECAlgorithms
{
    /**
     * Rejects a point from another curve before importing it.
     */
    public static ECPoint2 multiplyOnCurve(ECCurve curve, ECPoint2 p) {
        if(!curve.isSameCurve(p.getCurve())) {
            throw new IllegalArgumentException("Point must be on the same curve");
        }
        return curve.importPoint(p);
    }

    public static boolean isKoblitzCurve(ECCurve curve) {
        return isKoblitzField(curve.getField());
    }

    public static boolean isKoblitzField(FiniteField f) {
        return f.getDimension() > 1 && f.getCharacteristic().equals(ECConstants.TWO) && f instanceof ECBinaryField;
    }

    public static boolean isPrimeCurve(ECCurve curve) {
        return isPrimeField(curve.getField());
    }

    public static boolean isPrimeField(FiniteField f) {
        return f.getDimension() == 1;
    }

    // Montgomery's trick: inverts len elements starting at off with a single inversion
    public static void batchInverse(ECFieldElement[] as, int off, int len, ECFieldElement scale)
    {
        // c[i] holds the product of the first i+1 elements; len must be at least one, since c[0]
        // is written unconditionally.
        ECFieldElement[] c = new ECFieldElement[len];
        c[0] = as[off];
        int i = 0;
        while (++i < len)
        {
            c[i] = c[i - 1].multiply(as[off + i]);
        }

        --i;

        if (scale != null)
        {
            c[i] = c[i].multiply(scale);
        }

        // For a0,a1,a2: u = 1/(a0a1a2), a2 becomes a0a1·u = 1/a2, u becomes 1/(a0a1), and so on
        // down; a non-null scale multiplies every result by 1/scale.
        ECFieldElement u = c[i].invert();
        while (i > 0)
        {
            int j = off + i;
            ECFieldElement tmp = as[j];
            as[j] = c[i - 1].multiply(u);
            u = u.multiply(tmp);
            --i;
        }

        as[off] = u;
    }

    public static ECPoint2 multiply(ECPoint2 p, BigInteger k) {
        // Double-and-add from the low bit: for k=5 (binary 101) R starts at p, p doubles to 2p
        // then 4p, and R = 5p; k=0 returns infinity.
        BigInteger positiveK = k.abs();

        ECPoint2 R = p.getCurve().getInfinity();

        int t = positiveK.bitLength();
        if (t > 0)
        {
            if (positiveK.testBit(0))
            {
                R = p;
            }

            for (int i = 1; i < t; i++)
            {
                p = p.twice();
                if (positiveK.testBit(i))
                {
                    R = R.add(p);
                }
            }
        }

        return k.signum() < 0 ? R.negate() : R;
    }
}
