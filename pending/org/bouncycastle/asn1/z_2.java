/*
 * Holds an identifier both as a dotted decimal string and as content bytes, where each number is
 * written in base-128 groups with the high bit set on every byte but the last of its group. The
 * constructor decodes the bytes once into t and keeps the byte form in F0. Encoding goes the other
 * way through w, A and B, and x caches the result. Equality and hashing read only the dotted
 * string, while k and o read the byte form through x.
 */
package org.bouncycastle.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class z_2 extends x_2 {
    /**
     * Links z_2.class with the number 13. Its d method rebuilds an instance from the bytes of the
     * given octets with clone false, so the array returned there is kept by reference.
     */
    static final k0_2 G0 = new k0_2(z_2.class, 13) {
        @Override
        x_2 d(o1_2 octets) {
            return z_2.v(octets.y(), false);
        }
    };
    private final String t;
    /**
     * Content bytes. x builds them from t and caches them when this is null.
     */
    private byte[] F0;

    // Decodes the base-128 sub-identifiers into their dotted string form.
    private z_2(byte[] contents, boolean clone) {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        long value = 0L;
        BigInteger bigValue = null;
        for (int i = 0; i != contents.length; i++) {
            int b = contents[i] & 0xff;
            // Up to this bound, adding seven bits and shifting left by seven still fits in a
            // positive long; above it the group continues in BigInteger. value is not reset on
            // that branch, so later bytes of the same group keep going there.
            if (value <= 72057594037927808L) {
                long sum = value + (b & 0x7f);
                // A clear high bit ends the group. For example, bytes 0x82 0x2C give (2 << 7) + 44
                // = 300, which is appended after a dot unless it is the first number.
                if ((b & 0x80) == 0) {
                    if (first) {
                        first = false;
                    } else {
                        buffer.append('.');
                    }
                    buffer.append(sum);
                    value = 0L;
                } else {
                    value = sum << 7;
                }
            } else {
                if (bigValue == null) {
                    bigValue = BigInteger.valueOf(value);
                }
                // The shift leaves the low seven bits of bigValue at zero, so or adds the new
                // group.
                BigInteger combined = bigValue.or(BigInteger.valueOf(b & 0x7f));
                if ((b & 0x80) == 0) {
                    if (first) {
                        first = false;
                    } else {
                        buffer.append('.');
                    }
                    buffer.append(combined);
                    value = 0L;
                    bigValue = null;
                } else {
                    bigValue = combined.shiftLeft(7);
                }
            }
        }
        t = buffer.toString();
        // With clone false the caller's array itself is kept, so later writes to it change what x
        // returns.
        F0 = clone ? org.bouncycastle.util.a_2.e(contents) : contents;
    }

    /**
     * Writes value as base-128 digits, most significant first, filling the nine-byte buffer from
     * its end. For example, 300 gives 0x82 0x2C.
     */
    static void A(ByteArrayOutputStream out, long value) {
        byte[] buffer = new byte[9];
        int pos = 8;
        buffer[8] = (byte) ((int) value & 0x7f);
        while (value >= 128L) {
            value >>= 7;
            pos--;
            buffer[pos] = (byte) ((int) value | 0x80);
        }
        out.write(buffer, pos, 9 - pos);
    }

    static void B(ByteArrayOutputStream out, BigInteger value) {
        // Rounds the bit length up to whole seven-bit groups, so 300 with 9 bits takes 2 bytes.
        // Zero has bit length 0 and is written as one zero byte.
        int byteCount = (value.bitLength() + 6) / 7;
        if (byteCount == 0) {
            out.write(0);
        } else {
            byte[] buffer = new byte[byteCount];
            int last = byteCount - 1;
            // Fills from the last byte back with the high bit set on each, then clears it on the
            // last byte only.
            for (int i = last; i >= 0; i--) {
                buffer[i] = (byte) (value.intValue() | 0x80);
                value = value.shiftRight(7);
            }
            buffer[last] &= 0x7f;
            out.write(buffer, 0, byteCount);
        }
    }

    static z_2 v(byte[] contents, boolean clone) {
        return new z_2(contents, clone);
    }

    private void w(ByteArrayOutputStream out) {
        s2_2 tokenizer = new s2_2(t);
        while (tokenizer.a()) {
            String token = tokenizer.b();
            // Any number of up to 18 decimal digits fits in a long, so such tokens take the long
            // path and longer ones go through BigInteger.
            if (token.length() <= 18) {
                A(out, Long.parseLong(token));
                continue;
            }
            B(out, new BigInteger(token));
        }
    }

    /**
     * synchronized so that concurrent callers build and store F0 only once.
     */
    private synchronized byte[] x() {
        if (F0 == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            w(out);
            F0 = out.toByteArray();
        }
        return F0;
    }

    // Checks that the text from the given index on is dot-separated decimal numbers without leading zeros.
    static boolean z(String identifier, int from) {
        int pos = identifier.length();
        int digitCount = 0;
        // Scans right to left, so at each dot pos + 1 is the first digit of the component just
        // counted. For example, 1.05 fails on its two-digit component starting with 0, and 1..2
        // fails on an empty component.
        while (--pos >= from) {
            char ch = identifier.charAt(pos);
            if (ch == '.') {
                if (digitCount == 0 || (digitCount > 1 && identifier.charAt(pos + 1) == '0')) {
                    return false;
                }
                digitCount = 0;
                continue;
            }
            if ('0' > ch || ch > '9') {
                return false;
            }
            digitCount++;
        }
        // After the loop pos + 1 equals from, the start of the leftmost component. If from equals
        // the length, nothing was counted and the result is false.
        return digitCount != 0 && (digitCount <= 1 || identifier.charAt(pos + 1) != '0');
    }

    @Override
    public int hashCode() {
        // Built from t, as j compares, so instances with equal dotted strings hash alike.
        return t.hashCode();
    }

    @Override
    boolean j(x_2 other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof z_2)) {
            return false;
        }
        z_2 that = (z_2) other;
        return t.equals(that.t);
    }

    @Override
    void k(w_2 out, boolean withTag) throws IOException {
        // Writes tag number 13 with the content bytes from x, building them first if needed.
        out.o(withTag, 13, x());
    }

    @Override
    boolean l() {
        return false;
    }

    @Override
    int o(boolean withTag) {
        return w_2.g(withTag, x().length);
    }

    @Override
    public String toString() {
        return y();
    }

    public String y() {
        return t;
    }
}
