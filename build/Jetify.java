/*
 * Rewrites a jar so that classes compiled against the old support-library names listed in MAP
 * refer to their AndroidX or Material replacements, and copies the bytes of every other entry
 * unchanged. main streams the input zip named by the first argument one entry at a time and
 * buffers each entry with read. It passes .class entries through ASM's ClassReader, ClassRemapper
 * and ClassWriter, using a remapper backed by MAP. Every result is written under its original
 * name, in input order, to the zip named by the second argument.
 */
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Points a library built on the old Android support library (vlayout) at the AndroidX classes that
 * the app uses: java build/Jetify.java in.jar out.jar (with ASM on the class path). Only the support
 * classes such libraries name are mapped (vlayout's, and stripe-android's views).
 */
@SuppressWarnings("deprecation")
public class Jetify {
    /**
     * Each row pairs an internal-name prefix with its replacement. Rows without a trailing slash
     * also catch longer names, so android/support/v7/widget/RecyclerView$Adapter becomes
     * androidx/recyclerview/widget/RecyclerView$Adapter. Only the first matching row applies, so
     * row order decides between overlapping prefixes.
     */
    static final String[][] MAP = {
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/OrientationHelper", "androidx/recyclerview/widget/OrientationHelper"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/annotation/", "androidx/annotation/"},
        // stripe-android's views and screens (its card widgets, e.g. CardMultilineWidget's StripeEditText)
        {"android/support/v7/widget/AppCompat", "androidx/appcompat/widget/AppCompat"},
        {"android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"},
        {"android/support/v7/app/", "androidx/appcompat/app/"},
        {"android/support/v7/appcompat/R", "androidx/appcompat/R"},
        {"android/support/design/widget/TextInputLayout", "com/google/android/material/textfield/TextInputLayout"},
        {"android/support/v4/content/LocalBroadcastManager", "androidx/localbroadcastmanager/content/LocalBroadcastManager"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/graphics/", "androidx/core/graphics/"},
        {"android/support/v4/view/accessibility/", "androidx/core/view/accessibility/"},
        {"android/support/v4/view/AccessibilityDelegateCompat", "androidx/core/view/AccessibilityDelegateCompat"},
        {"android/support/v4/os/", "androidx/core/os/"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Example: android/support/annotation/NonNull matches the annotation row, and the
                // replacement plus the unmatched tail gives androidx/annotation/NonNull.
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        // Resources close in reverse order, so out closes first; closing it writes the zip
        // directory that completes the archive.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = read(in);
                if (e.getName().endsWith(".class")) {
                    // With flags 0, the writer copies frames and max stack from the input instead
                    // of recomputing them, since the remapper changes only names.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry keeps only the name, so the original timestamp and extra fields
                // are not carried over.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    /**
     * Buffers the rest of the current entry in memory; an empty entry gives a zero-length array.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        return buffer.toByteArray();
    }
}
