/*
 * Encodes text into values 0 to 39, one per input character, and writes them three at a time
 * through writeChunk. After each complete triple it asks EncodeUtil.peekChunk which chunk size
 * suits the rest of the message, and it stops early when the answer is not 3. flush then steps the
 * shared pos back over characters whose values were never written and may emit a 0xfe codeword.
 */
package codec;

final class AlphanumericEncoder extends CharEncoder {

    @Override
    public void encode(EncodeContext context) {
        StringBuilder buffer = new StringBuilder();

        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;

            encodeChar(c, buffer);

            // A triple is complete whenever the buffered count reaches a multiple of three.
            if (buffer.length() % 3 == 0) {
                CharEncoder.writeChunk(context, buffer);
                // leave this mode when the lookahead selects another one
                int newMode = EncodeUtil.peekChunk(context.getMessage(),
                        context.pos, getChunkSize());
                if (newMode != getChunkSize()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }

        flush(context, buffer);
    }

    @Override
    int encodeChar(char c, StringBuilder buffer) {
        switch (c) {
            case '*':
                buffer.append((char) 1);
                break;
            case '>':
                buffer.append((char) 2);
                break;
            case ' ':
                buffer.append((char) 3);
                break;
            case '\r':
                buffer.append((char) 0);
                break;
            default:
                if (c >= '0' && c <= '9') {
                    // Digits map to 4 through 13 and capitals to 14 through 39, for example '7'
                    // (55) gives 55 - 48 + 4 = 11 and 'C' (67) gives 67 - 65 + 14 = 16.
                    buffer.append((char) (c - 48 + 4));
                } else if (c >= 'A' && c <= 'Z') {
                    buffer.append((char) (c - 65 + 14));
                } else {
                    EncodeUtil.reportIllegalChar(c);
                }
                break;
        }
        return 1;
    }

    @Override
    void flush(EncodeContext context, StringBuilder buffer) {
        context.updateSymbolInfo();
        int available = context.getSymbolInfo().getCapacity() - context.getCodewordCount();

        int count = buffer.length();
        // Each buffered value came from one consumed character, so pos moves back one place per
        // value left in the buffer.
        context.pos -= count;
        // The 0xfe codeword is skipped only when remaining characters and free capacity are equal
        // and at most one, for example 1 and 1.
        if (context.getRemainingCharacters() > 1 || available > 1 ||
                context.getRemainingCharacters() != available) {
            context.writeCodeword('\u00fe');
        }
        if (context.getNewEncoding() < 0) {
            context.signalEncoderChange(0);
        }
    }

    @Override
    public int getChunkSize() {
        return 3;
    }
}
