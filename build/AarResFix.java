/*
 * Unpacks Android library archives and rewrites their resource XML in passes that run in a fixed
 * order over every res folder not yet marked. main first unpacks, then deletes version-qualified
 * folders above the API limit. It then edits values files, collecting macro bodies into one map
 * shared by all folders. Finally it edits every XML file: it inlines those macros and hands files
 * with inline aapt:attr elements to extractInline, which moves each inline resource into a file of
 * its own. The macro pass must finish for all folders before the reference pass, since one folder
 * may use a macro that another defines.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Unpacks every x.aar of a folder to x/ and rewrites the res/ folders (made for aapt2) into what
 * aapt v1 with the API 29 framework-res.apk accepts.
 * Usage: java AarResFix.java <aars dir> <max api | unpack-only>
 * Idempotent: a folder already fixed carries a marker file.
 */
public class AarResFix {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String AAPT = "http://schemas.android.com/aapt";
    /**
     * Matches a version qualifier "-v<digits>" that ends the folder name or is followed by another
     * qualifier: "values-v31" and "values-night-v31" give 31, "drawable-anydpi-v24" gives 24.
     */
    static final Pattern VQ = Pattern.compile("-v(\\d+)(?:$|-)");
    /**
     * Matches an id declared with the <id> tag, either self-closed or with an empty body; group 1
     * is the name.
     */
    static final Pattern ID = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    /**
     * Group 1 is the macro name and group 2 its body; DOTALL lets a body span lines, the lazy body
     * stops at the first </macro>, and the trailing whitespace is consumed so a removed definition
     * leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    /**
     * Splits each declare-styleable into opening tag, body and closing tag, so dedupeStyleables
     * rewrites only the body.
     */
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    // <attr format="dimension" name="android:x"/>: aapt v1 calls that a redefinition
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"(\\s*)/>");
    /**
     * Matches one attr opening tag together with its leading whitespace; group 2 is "/" when the
     * tag closes itself and empty when it has a body with child elements.
     */
    static final Pattern ATTR = Pattern.compile("\\s*<attr\\s+name=\"([^\"]+)\"[^>]*?(/?)>");

    public static void main(String[] args) throws Exception {
        Path aars = Paths.get(args[0]);
        // Returns without output when the folder is missing; a second argument "unpack-only" stops
        // after unpacking, otherwise it is the highest API level kept, 29 when absent.
        if (!Files.isDirectory(aars)) return;
        unpack(aars);
        if (args.length > 1 && args[1].equals("unpack-only")) return;
        int maxApi = args.length > 1 ? Integer.parseInt(args[1]) : 29;
        List<Path> resDirs;
        try (Stream<Path> s = Files.list(aars)) {
            // Each candidate is <aars dir>/<name>/res; folders whose parent already holds the
            // marker are left out, and sorting fixes the order, so a macro defined twice resolves
            // the same way on every run.
            resDirs = s.map(p -> p.resolve("res"))
                    .filter(p -> Files.isDirectory(p) && !Files.exists(p.resolve("../.aapt1-fixed")))
                    .sorted().collect(Collectors.toList());
        }
        // 1. drop folders for API levels the framework-res.apk does not know
        for (Path res : resDirs) {
            // Only direct children of res are checked, and a match deletes the whole folder: with
            // maxApi 29, "values-v31" goes and "values-v29" stays.
            for (File d : Objects.requireNonNull(res.toFile().listFiles())) {
                Matcher m = VQ.matcher(d.getName());
                if (m.find() && Integer.parseInt(m.group(1)) > maxApi) deleteTree(d.toPath());
            }
        }
        // 2. values: <id> tags, <macro> (collected, then inlined), duplicate styleable attrs, android:lStar
        Map<String, String> macros = new HashMap<>();
        for (Path res : resDirs) {
            for (Path f : xmlFiles(res, true)) {
                String s = read(f), o = s;
                // For example <id name="toolbar"/> becomes <item type="id" name="toolbar"/>.
                s = ID.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // Bodies are stored trimmed and keyed by name in one map for all folders; a later
                // file that defines the same name overwrites the earlier body.
                Matcher mm = MACRO.matcher(s);
                while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
                // The definitions are removed from the values files; only their references
                // survive, to be inlined in step 3.
                s = MACRO.matcher(s).replaceAll("");
                // Declares a local float attr android_lStar in place of the reference to the
                // framework attr.
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // Keeps the whitespace before "/>" through $2: <attr format="dimension"
                // name="android:x"/> becomes <attr name="android:x"/>.
                s = ANDROID_ATTR_FORMAT.matcher(s).replaceAll("<attr name=\"$1\"$2/>");
                // A dimen whose value ends in %, such as 50%, is rewritten as a generic item of
                // type dimen.
                s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                s = dedupeStyleables(s);
                // A file is rewritten only when some replacement changed it.
                if (!s.equals(o)) write(f, s);
            }
        }
        // 3. every xml: inline @macro/ references, android:lStar= -> app:lStar=, extract <aapt:attr>
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path res : resDirs) {
            // All XML files this time, values folders included.
            for (Path f : xmlFiles(res, false)) {
                String s = read(f), o = s;
                // Repeats up to ten times, so a macro whose body refers to another macro is also
                // resolved; a name missing from the map is replaced by its own text, so such a
                // reference stays and the loop stops at the limit.
                for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
                    // quoteReplacement keeps any $ or \ in a macro body literal.
                    s = macroRef.matcher(s).replaceAll(r -> Matcher.quoteReplacement(
                            macros.getOrDefault(r.group(1), r.group())));
                }
                // aapt v1 wants an id created before it is referenced: forward refs become @+id
                if (!f.getParent().getFileName().toString().startsWith("values")) s = s.replace("=\"@id/", "=\"@+id/");
                if (s.contains("android:lStar=")) {
                    s = s.replace("android:lStar=", "app:lStar=");
                    if (!s.contains("xmlns:app=")) {
                        // The res-auto namespace is declared just before the android one, so a
                        // file with no xmlns:android declaration gets no app declaration either.
                        s = s.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
                    }
                }
                if (!s.equals(o)) write(f, s);
                // extractInline parses the file again from disk, so it has to run after the write
                // above.
                if (s.contains("aapt:attr")) extractInline(f);
            }
            // The marker goes into the unpacked library folder beside res, and only after both
            // passes have run for it.
            Files.writeString(res.resolve("../.aapt1-fixed"), "");
        }
    }

    /**
     * Extracts each .aar in the folder into a sibling folder of the same name without the
     * extension (lib.aar into lib/); an existing folder counts as already unpacked and is skipped.
     */
    static void unpack(Path aars) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList());
        }
        for (Path aar : files) {
            Path dir = aars.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            if (Files.isDirectory(dir)) continue;
            try (java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(Files.newInputStream(aar))) {
                for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    Path out = dir.resolve(e.getName()).normalize();
                    // An entry whose normalized path lies outside the target folder, such as a
                    // name containing ../, is not extracted.
                    if (!out.startsWith(dir)) continue;
                    if (e.isDirectory()) { Files.createDirectories(out); continue; }
                    // The parent folder is created here because an archive may list a file without
                    // a directory entry for its folder.
                    Files.createDirectories(out.getParent());
                    // Files.copy reads the zip stream only to the end of the current entry; the
                    // loop then moves on to the next one.
                    Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Within each declare-styleable, keeps the first self-closing attr of each name and drops
     * later ones together with their leading whitespace. An attr with a body is always kept, since
     * its children and closing tag lie outside the match. A name is remembered even when its first
     * use has a body, so a later self-closing attr of that name is still dropped. Text outside the
     * styleables is copied unchanged.
     */
    static String dedupeStyleables(String s) {
        Matcher m = STYLEABLE.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) {
                boolean selfClosing = a.group(2).equals("/");
                boolean dup = !seen.add(a.group(1));
                // quoteReplacement keeps a $ or \ in the tag text literal.
                a.appendReplacement(body, Matcher.quoteReplacement(dup && selfClosing ? "" : a.group()));
            }
            a.appendTail(body);
            m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** aapt2's inline resources: <aapt:attr name="android:x"><vector/></aapt:attr> -> own file + reference. */
    static void extractInline(Path f) throws Exception {
        // Namespace awareness lets getElementsByTagNameNS find aapt:attr by its namespace URI and
        // lets getLocalName return the child's name.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        String base = f.getFileName().toString().replace(".xml", "");
        // The folder's qualifier part: "drawable-v24" gives "-v24" and "drawable" gives "", so
        // files land in "animator-v24" or "animator".
        String qualifiers = f.getParent().getFileName().toString().replaceFirst("^[a-z]+", "");
        int n = 0;
        // The NodeList is live: removing an aapt:attr below drops it from the list, so the loop
        // runs until none are left.
        NodeList list = doc.getElementsByTagNameNS(AAPT, "attr");
        while (list.getLength() > 0) {
            // The last element in document order is an innermost one, so a nested aapt:attr is
            // extracted before the one enclosing it, and the enclosing copy already holds a
            // reference in its place.
            Element attr = (Element) list.item(list.getLength() - 1); // innermost last
            Element parent = (Element) attr.getParentNode();
            Element child = null;
            // The first element child is the inline resource; text and comment nodes are skipped.
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) { child = (Element) c; break; }
            }
            String name = base + "__" + n++;
            String type = typeOf(child.getLocalName());
            Document nd = dbf.newDocumentBuilder().newDocument();
            Element root = (Element) nd.importNode(child, true);
            // The imported copy no longer sits under the source's namespace declarations, so the
            // android namespace is declared on the new root.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID);
            nd.appendChild(root);
            // A sibling of the file's own folder inside res.
            Path dir = f.getParent().getParent().resolve(type + qualifiers);
            Files.createDirectories(dir);
            save(nd, dir.resolve(name + ".xml"));
            String an = attr.getAttribute("name");
            // The parent gets an attribute naming the new file, for example
            // android:drawable="@drawable/anim_x__0"; an android: name is set in the android
            // namespace, any other name as a plain attribute.
            if (an.startsWith("android:")) parent.setAttributeNS(ANDROID, an, "@" + type + "/" + name);
            else parent.setAttribute(an, "@" + type + "/" + name);
            parent.removeChild(attr);
        }
        // The source file is written back once, after all extractions.
        save(doc, f);
    }

    /**
     * Chooses the resource folder for an extracted element by its local name: animator and
     * interpolator elements get their own types, gradient goes to color, and any other element to
     * drawable.
     */
    static String typeOf(String element) {
        switch (element) {
            case "objectAnimator": case "animator": case "set": case "propertyValuesHolder": return "animator";
            case "pathInterpolator": case "linearInterpolator": case "accelerateInterpolator":
            case "decelerateInterpolator": case "accelerateDecelerateInterpolator": return "interpolator";
            case "gradient": return "color";
            default: return "drawable";
        }
    }

    /**
     * Writes the whole document to p as UTF-8 with the default identity transformer, replacing the
     * file's previous content.
     */
    static void save(Document d, Path p) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(d), new StreamResult(p.toFile()));
    }

    /**
     * All XML files under res at any depth, sorted by path; with valuesOnly, only those whose
     * direct folder name starts with "values".
     */
    static List<Path> xmlFiles(Path res, boolean valuesOnly) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml"))
                    .filter(p -> !valuesOnly || p.getParent().getFileName().toString().startsWith("values"))
                    .sorted().collect(Collectors.toList());
        }
    }

    static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }
    static void write(Path p, String s) throws IOException { Files.writeString(p, s, StandardCharsets.UTF_8); }
    /**
     * Deletes p and everything below it; reverse path order puts children ahead of their folders,
     * so each folder is empty when it is deleted.
     */
    static void deleteTree(Path p) throws IOException {
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
