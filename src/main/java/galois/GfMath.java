/*
 * Arithmetic on GF(2) polynomials packed into an int, where bit i holds the coefficient of x^i and
 * addition is XOR. mod divides by XOR-ing in shifted copies of the modulus. multiplyMod and gcd
 * build on mod, and isIrreducible combines those two.
 */
package galois;

public final class GfMath {
    public static int degree(int a) {
        int r;
        // Counts shifts until a is zero, so 0b1011 (x^3+x+1) gives 3 and 0 gives -1. The unsigned
        // shift lets negative ints reach zero too.
        for (r = -1; a != 0; ) {
            ++r;
            a >>>= 1;
        }
        return r;
    }

    public static boolean isIrreducible(int polynomial) {
        if (polynomial == 0) {
            return false;
        }
        int deg = degree(polynomial);
        int p = 2;
        int halfDeg = deg >>> 1;
        for (int i = 0; i < halfDeg; ++i) {
            // Squaring turns p into x^(2^(i+1)) modulo the polynomial. A gcd other than 1 between
            // that plus x and the polynomial reveals a factor whose degree divides i+1.
            p = multiplyMod(p, p, polynomial);
            int g = gcd(p ^ 2, polynomial);
            if (g != 1) {
                return false;
            }
        }
        return true;
    }

    public static int multiplyMod(int a, int b, int modulus) {
        a = mod(a, modulus);
        b = mod(b, modulus);
        int result = 0;
        if (b == 0) {
            return result;
        }
        int bitMask = 1 << degree(modulus);
        while (a != 0) {
            byte bitResult = (byte) (a & 1);
            if (bitResult == 1) {
                result ^= b;
            }
            a >>>= 1;
            b <<= 1;
            // Reducing b as soon as it reaches the modulus degree keeps every partial product
            // below bitMask.
            if (b >= bitMask) {
                b ^= modulus;
            }
        }
        return result;
    }

    public static int mod(int x, int modulus) {
        if (modulus == 0) {
            System.err.println("Error: to be divided by 0");
            return 0;
        }
        while (degree(x) >= degree(modulus)) {
            int y = modulus << degree(x) - degree(modulus);
            x ^= y;
        }
        return x;
    }

    public static int gcd(int p1, int p2) {
        int temp;
        while (p2 != 0) {
            temp = p1;
            p1 = p2;
            p2 = mod(temp, p2);
        }
        return p1;
    }
}
