/*
 * Maps one character to one or two values for a mode whose chunk size is 2. Lowercase letters,
 * digits and space need one value. Other characters get a shift value 0, 1 or 2 followed by an
 * offset, and characters above 0x7f get a further two-value prefix.
 */
package codec;

final class FullAsciiEncoder extends CharEncoder {

    @Override
    int encodeChar(char c, StringBuilder buffer) {
        if (c == ' ') {
            buffer.append((char) 3);
            return 1;
        }
        if (c >= '0' && c <= '9') {
            buffer.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'a' && c <= 'z') {
            buffer.append((char) (c - 97 + 14));
            return 1;
        }
        // Control characters emit shift 0 followed by the raw character.
        if (c < ' ') {
            buffer.append((char) 0);
            buffer.append(c);
            return 2;
        }
        // The tests run in order, so each upper bound relies on earlier branches having taken
        // lower values, for example '@' (64) gives 1 then 64 - 58 + 15 = 21.
        if (c <= '/') {
            buffer.append((char) 1);
            buffer.append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            buffer.append((char) 1);
            buffer.append((char) (c - 58 + 15));
            return 2;
        }
        if (c >= '[' && c <= '_') {
            buffer.append((char) 1);
            buffer.append((char) (c - 91 + 22));
            return 2;
        }
        if (c == '`') {
            buffer.append((char) 2);
            buffer.append((char) (c - 96));
            return 2;
        }
        if (c <= 'Z') {
            buffer.append((char) 2);
            buffer.append((char) (c - 65 + 1));
            return 2;
        }
        if (c <= 0x7f) {
            buffer.append((char) 2);
            buffer.append((char) (c - 123 + 27));
            return 2;
        }
        // characters above 0x7f: prefix, then encode the lower 7 bits
        buffer.append("\1\36");
        // For example 0xE9 becomes 'i' (0x69), which adds 14 + 8 = 22 after the prefix, and the
        // method returns 3.
        return 2 + encodeChar((char) (c - 0x80), buffer);
    }

    @Override
    public int getChunkSize() {
        return 2;
    }
}
