/*
 * Asks a list of ImageHeaderParser objects, in list order, for an image's orientation or image
 * type, and returns the first answer other than the "no result" value, which is -1 for orientation
 * and UNKNOWN for type. Stream input is wrapped in a mark-capable buffered stream when needed,
 * marked once, and reset after each parser so that every parser starts at the same byte. Buffer
 * input is handed to each parser directly. Descriptor input gets a fresh buffered stream per
 * parser, opened on the rewound descriptor and closed afterwards. The private firstOrientation and
 * firstType loops own the stop rule, and the anonymous callbacks decide how each parser receives
 * its input.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ByteArrayPool;

public final class ImageHeaderParserUtils {
    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1, the same value that means no parser found an orientation, so
        // callers cannot tell the two cases apart.
        if (is == null) {
            return -1;
        }
        // Each parser relies on reset() to return to the start. A stream without mark support is
        // wrapped in a RecyclableBufferedInputStream that takes its buffers from byteArrayPool.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Allow each parser to read up to 5 MB before the stream is reset.
        is.mark(5242880);
        // This final copy lets the anonymous callback capture the stream, which may be the wrapped
        // one.
        final InputStream markedStream = is;
        return firstOrientation(parsers, new OrientationParserCallback() {
            @Override
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(markedStream, byteArrayPool);
                } finally {
                    // The reset sits in finally, so it runs after a -1 result, a real result or an
                    // exception, and the next parser starts at the mark. If the reset itself fails
                    // with an IOException, that exception leaves getOrientation.
                    markedStream.reset();
                }
            }
        });
    }

    private interface OrientationParserCallback {
        int parseOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Parsers run strictly in list order until one returns something other than -1. For example,
     * with parsers [A gives -1, B gives 6, C], the result is 6 and C is never called. An empty
     * list, or a list where every parser gives -1, returns -1. An IOException from a callback ends
     * the loop and propagates.
     */
    private static int firstOrientation(@NonNull List<ImageHeaderParser> parsers, OrientationParserCallback callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = callback.parseOrientation(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        // A null stream maps to UNKNOWN, the same value that firstType returns when no parser
        // recognises the data.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Allow each parser to read up to 5 MB before the stream is reset.
        is.mark(5242880);
        final InputStream markedStream = is;
        return firstType(parsers, new ImageTypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                try {
                    // Unlike getOrientation, the type query passes no pool to the parser.
                    return parser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageHeaderParser.ImageType getTypeFromBuffer(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // The same buffer object goes to every parser. No position reset happens here between
        // calls.
        return firstType(parsers, new ImageTypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                return parser.getType(buffer);
            }
        });
    }

    private interface ImageTypeParserCallback {
        ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * This loop mirrors firstOrientation but uses UNKNOWN as the value that moves on to the next
     * parser.
     */
    @NonNull
    private static ImageHeaderParser.ImageType firstType(
            @NonNull List<ImageHeaderParser> parsers, ImageTypeParserCallback callback) throws IOException {
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType imageType = callback.parseType(parser);
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int getOrientationFromDescriptor(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder rewinder, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        return firstOrientation(parsers, new OrientationParserCallback() {
            @Override
            public int parseOrientation(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getOrientation(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            // A failure to close is swallowed so that it cannot replace the
                            // parser's result or its exception.
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    // A second rewind after the parser leaves the descriptor at its start for
                    // whoever reads it next.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static ImageHeaderParser.ImageType getTypeFromDescriptor(@NonNull List<ImageHeaderParser> parsers,
                                                                    @NonNull final ParcelFileDescriptorRewinder rewinder,
                                                                    @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        return firstType(parsers, new ImageTypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                    return parser.getType(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }
}
