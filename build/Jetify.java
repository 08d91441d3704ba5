/*
 * Rewrites class files under the given folder in place, replacing old support-library type names
 * with their AndroidX counterparts. main walks the tree for .class files and skips any whose bytes
 * lack the old package prefix. It runs the rest through an ASM ClassRemapper driven by the prefix
 * table and writes a file back only when the remapper renamed something. At the end it prints how
 * many files it wrote.
 */
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import jdk.internal.org.objectweb.asm.*;
import jdk.internal.org.objectweb.asm.commons.*;

/**
 * Minimal "Jetifier": rewrites old support-library class references to AndroidX in the class files
 * under a directory (SmartRefreshLayout 2.x is built against android.support).
 * Run: java --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED
 *           --add-exports java.base/jdk.internal.org.objectweb.asm.commons=ALL-UNNAMED Jetify.java DIR
 */
public class Jetify {
    /**
     * Old-to-new prefix pairs in internal slash form; the first pair whose old prefix starts a
     * name wins and the rest of the name is kept, so
     * android/support/v4/view/ViewPager$OnPageChangeListener becomes
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"},
        {"android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };
    /**
     * In a class file, ASCII names appear as plain bytes, so a file without these bytes has no
     * support-library name and is skipped without parsing.
     */
    static final byte[] NEEDLE = "android/support/".getBytes();

    public static void main(String[] args) throws Exception {
        // A one-element array, so the anonymous Remapper can set the flag; main clears it before
        // each file.
        boolean[] hit = {false};
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) { hit[0] = true; return m[1] + name.substring(m[0].length()); }
                }
                return name;
            }
        };
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) {
            files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        int n = 0;
        for (Path p : files) {
            byte[] b = Files.readAllBytes(p);
            if (!contains(b, NEEDLE)) continue;
            hit[0] = false;
            ClassReader r = new ClassReader(b);
            // With flags 0, frames and maximum stack sizes are carried over from the input instead
            // of being recomputed.
            ClassWriter w = new ClassWriter(0);
            r.accept(new ClassRemapper(w, remapper), 0);
            byte[] out = w.toByteArray();
            // A file that held the bytes but had no mapped name, for instance only in a string
            // constant, is left as it was.
            if (hit[0]) { Files.write(p, out); n++; }
        }
        System.out.println("jetified " + n + " class files");
    }

    /**
     * Plain substring search over every offset: true when needle occurs anywhere in hay, false
     * when needle is longer than hay.
     */
    static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
