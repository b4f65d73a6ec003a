/*
 * Prepares Android resources and R sources before compiling: main unpacks the library archives,
 * copies the app's resources with the base address filled in, runs aapt twice and then writes the
 * R classes. The steps pass their results to each other only through files under target. The first
 * aapt run writes R.txt, and that decides which hand-written numbers go into public_fixed.xml
 * inside the copied resources. The second run has to come after those pins are written, and
 * writeRClasses reads that run's R.txt and rjava output, so it must come last. Any failure ends
 * the step with an exception.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build's pre-compile step (run by Maven in generate-sources, with the JDK's single-file launcher):
 * 1. puts the classes of every library AAR (copied by Maven to target/aar-files) into target/classes;
 * 2. compiles src/main/res with the AARs' resources through Debian's aapt v1 into target/android/resources.ap_,
 *    with the service addresses filled in from the one base-address setting;
 * 3. keeps the numbers that the first commit's hand-written R.java gives (public pins for each resource that exists)
 *    and checks them against aapt's output;
 * 4. writes the app's R and each library's R to target/generated-sources/r.
 */
public class AndroidRes {
    /**
     * Every path is relative to the working directory, so the step must run from the project root.
     */
    static final Path T = Paths.get("target");
    static final Path AAR_FILES = T.resolve("aar-files"), AAR = T.resolve("aar"), CLASSES = T.resolve("classes");
    static final Path ANDROID = T.resolve("android"), APP_RES = ANDROID.resolve("app-res"), GEN = T.resolve("generated-sources/r");
    /**
     * Lists the class files this step copied into target/classes on its last run, so a rerun can
     * remove them first and a library dropped from the build leaves no classes behind.
     */
    static final Path LIST = T.resolve("aar-classes.lst");
    /**
     * Given to aapt with -I as the platform's resources, which the app's resources may refer to.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String HAND_R = "src/main/java/tr/gov/mirorio/hesap/R.java";
    /** Support-library AARs give classes only: their resources clash with androidx's in one aapt run. */
    static final List<String> SKIP_RES = List.of("com.android.support.");

    public static void main(String[] args) throws Exception {
        String base = args.length > 0 ? args[0] : "http://127.0.0.1:18765";
        unpackAars();
        copyAppRes(base);
        // Must follow unpackAars and copyAppRes, because it lists the unpacked archive folders and
        // the copied app resources.
        List<Path> resDirs = resourceDirs();
        // First pass: learn which of the hand-written R's names exist, then pin those and compile again.
        aapt(resDirs, false);
        Map<String, Integer> fixed = handWrittenIds();
        Map<String, Integer> first = readSymbols(ANDROID.resolve("R.txt"));
        // Pins only names that the first run actually produced, so a name kept in R.java whose
        // resource has since gone gets no public entry.
        writePins(fixed, first);
        // The full run uses the same directories, now including values/public_fixed.xml, and also
        // writes resources.ap_.
        aapt(resDirs, true);
        Map<String, Integer> fin = readSymbols(ANDROID.resolve("R.txt"));
        int checked = 0;
        // Only names that the first run produced are checked, and a missing one is skipped, not an
        // error. Example: R.java gives layout/main = 2130903040 (0x7f030000) and the final R.txt
        // gives 0x7f030001, so this throws. A name missing from the final run gives got == null,
        // which also throws.
        for (Map.Entry<String, Integer> e : fixed.entrySet()) {
            if (!first.containsKey(e.getKey())) continue;
            Integer got = fin.get(e.getKey());
            if (!e.getValue().equals(got))
                throw new IllegalStateException("resource " + e.getKey() + " is " + got + ", R.java gives " + e.getValue());
            checked++;
        }
        System.out.println("AndroidRes: " + checked + " ids of " + HAND_R + " checked against the compiled resources");
        writeRClasses();
    }

    static void unpackAars() throws IOException {
        // Removes the previous run's copies first; deleteIfExists tolerates names that are listed
        // twice or already gone.
        if (Files.exists(LIST)) {
            for (String f : Files.readAllLines(LIST)) Files.deleteIfExists(CLASSES.resolve(f));
        }
        Files.createDirectories(CLASSES);
        List<String> written = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(AAR_FILES)) {
            // Support jars first, so that the androidx copies of the classes they share win.
            aars = s.filter(p -> p.toString().endsWith(".aar"))
                    .sorted(Comparator.comparing((Path p) -> !p.getFileName().toString().startsWith("com.android.support."))
                            .thenComparing(Path::toString))
                    .collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = AAR.resolve(name);
            // An archive that already has a folder is not unpacked again; deleting target/aar
            // forces a fresh unpack.
            if (!Files.isDirectory(dir)) unzip(Files.newInputStream(aar), dir, null, null);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // Only .class entries are copied. A class found in several jars is overwritten by the
            // later jar, and its name is recorded once per copy.
            for (Path jar : jars) unzip(Files.newInputStream(jar), CLASSES, written, e -> e.endsWith(".class"));
        }
        // Written even when empty, so the next run always finds a list to clear.
        Files.write(LIST, written);
    }

    /**
     * A null keep copies every entry, and a null written records nothing. The stream passed in is
     * closed here when the try block ends.
     */
    static void unzip(InputStream in, Path to, List<String> written, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || (keep != null && !keep.test(e.getName()))) continue;
                Path p = to.resolve(e.getName()).normalize();
                // Entries whose normalized path would land outside the target folder, such as
                // "../x", are not written.
                if (!p.startsWith(to)) continue;
                Files.createDirectories(p.getParent());
                // Copies only the current entry, because ZipInputStream reads to that entry's end.
                // REPLACE_EXISTING lets later archives overwrite earlier ones.
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
                if (written != null) written.add(e.getName());
            }
        }
    }

    /** A copy of src/main/res in which @EBA_BASE@ stands for the base address of the services. */
    static void copyAppRes(String base) throws IOException {
        // Clearing first removes files deleted from src/main/res and the previous run's
        // public_fixed.xml, so the first aapt pass always runs without pins.
        deleteTree(APP_RES);
        Path src = Paths.get("src/main/res");
        // values/ is created even without src/main/res, because writePins writes into it.
        Files.createDirectories(APP_RES.resolve("values"));
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> s = Files.walk(src)) {
            // walk yields src itself first, and its empty relative path maps to APP_RES; parents
            // always come before their children, so each folder exists before its files.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path q = APP_RES.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) { Files.createDirectories(q); continue; }
                // Only XML goes through the placeholder replacement, read and written as UTF-8;
                // every other file is copied byte for byte.
                if (p.toString().endsWith(".xml")) {
                    String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                    Files.write(q, text.replace("@EBA_BASE@", base).getBytes(StandardCharsets.UTF_8));
                } else {
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The app's resources first, then material, appcompat and the other libraries (aapt v1: the first one wins). */
    static List<Path> resourceDirs() throws IOException {
        List<Path> dirs = new ArrayList<>();
        dirs.add(APP_RES);
        List<Path> libs;
        try (Stream<Path> s = Files.list(AAR)) {
            // Drops support archives and res folders with no regular file, then orders by rank and
            // path. Example: a material archive gets rank 0, appcompat gets 1 and everything else
            // gets 2.
            libs = s.filter(d -> SKIP_RES.stream().noneMatch(x -> d.getFileName().toString().startsWith(x)))
                    .map(d -> d.resolve("res")).filter(AndroidRes::nonEmpty)
                    .sorted(Comparator.comparing((Path p) -> rank(p)).thenComparing(Path::toString))
                    .collect(Collectors.toList());
        }
        dirs.addAll(libs);
        return dirs;
    }

    static int rank(Path res) {
        // The name of the unpacked archive folder, which is the .aar file name without its
        // extension.
        String n = res.getParent().getFileName().toString();
        return n.startsWith("com.google.android.material.") ? 0 : n.startsWith("androidx.appcompat.") ? 1 : 2;
    }

    static boolean nonEmpty(Path d) {
        if (!Files.isDirectory(d)) return false;
        try (Stream<Path> s = Files.walk(d)) {
            return s.anyMatch(Files::isRegularFile);
        } catch (IOException e) {
            // An unreadable folder counts as empty and is left out instead of failing the build.
            return false;
        }
    }

    static void aapt(List<Path> resDirs, boolean full) throws Exception {
        Path rjava = ANDROID.resolve("rjava");
        // Cleared so that an R.java from an earlier run cannot be copied by writeRClasses.
        deleteTree(rjava);
        Files.createDirectories(rjava);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        cmd.addAll(List.of("-J", rjava.toString(), "--output-text-symbols", ANDROID.toString()));
        // Only the full run writes the package; the first run only writes R.txt and rjava.
        if (full) { cmd.add("-F"); cmd.add(ANDROID.resolve("resources.ap_").toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read in full before waitFor, so aapt cannot block on a full pipe. stderr
        // is merged into it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        for (String line : out.split("\n")) {
            // On failure every line is printed; on success only lines containing "rror", which
            // matches both "Error" and "error".
            if (!line.isBlank() && (rc != 0 || line.contains("rror"))) System.out.println(line);
        }
        if (rc != 0) throw new IllegalStateException("aapt failed (" + rc + ")");
    }

    /** "type/name" → number, from the first commit's R.java (styleable skipped). */
    static Map<String, Integer> handWrittenIds() throws IOException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        String type = null;
        // The outer R class is skipped, so the type changes at each inner class. Only decimal
        // values match; a hex literal such as 0x7f... is not read.
        Pattern cls = Pattern.compile("class (\\w+) \\{"), field = Pattern.compile("int (\\w+) = (\\d+);");
        for (String line : Files.readAllLines(Paths.get(HAND_R))) {
            Matcher c = cls.matcher(line);
            if (c.find() && !c.group(1).equals("R")) type = c.group(1);
            Matcher f = field.matcher(line);
            while (type != null && !type.equals("styleable") && f.find()) ids.put(type + "/" + f.group(1), Integer.parseInt(f.group(2)));
        }
        return ids;
    }

    static Map<String, Integer> readSymbols(Path rtxt) throws IOException {
        Map<String, Integer> m = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] w = line.split(" ", 4);
            // Takes only "int" lines; "int[]" styleable arrays are left out. decode reads the 0x
            // prefix, for example "int id toolbar 0x7f0a0001" becomes id/toolbar → 2131361793.
            if (w.length == 4 && w[0].equals("int")) m.put(w[1] + "/" + w[2], Integer.decode(w[3]));
        }
        return m;
    }

    static void writePins(Map<String, Integer> fixed, Map<String, Integer> existing) throws IOException {
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Integer> e : fixed.entrySet()) {
            if (!existing.containsKey(e.getKey())) continue;
            String[] tn = e.getKey().split("/");
            // An id also gets an item declaration in the same file, so the name is defined in the
            // app's values next to its public entry.
            if (tn[0].equals("id")) pub.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            // Numbers are written as hex, for example 2130903040 becomes id="0x7f030000".
            pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
                    .append("\" id=\"0x").append(Integer.toHexString(e.getValue())).append("\"/>\n");
        }
        Files.write(APP_RES.resolve("values/public_fixed.xml"), pub.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The app's R as aapt wrote it, and each library's R from its R.txt with the final numbers. */
    static void writeRClasses() throws IOException {
        deleteTree(GEN);
        Path appR = ANDROID.resolve("rjava/tr/gov/mirorio/hesap/R.java");
        Files.createDirectories(GEN.resolve("tr/gov/mirorio/hesap"));
        Files.copy(appR, GEN.resolve("tr/gov/mirorio/hesap/R.java"));
        // Unlike readSymbols, this keeps every four-word line, int[] included, as the full final
        // R.txt line.
        Map<String, String> lines = new HashMap<>();
        for (String line : Files.readAllLines(ANDROID.resolve("R.txt"))) {
            String[] w = line.split(" ", 4);
            if (w.length == 4) lines.put(w[1] + "/" + w[2], line);
        }
        // Starts with the app's package, so a library that declares the same package is skipped.
        // Among libraries, the first one in sorted folder order wins.
        Set<String> done = new HashSet<>(Set.of("tr.gov.mirorio.hesap"));
        try (Stream<Path> s = Files.list(AAR)) {
            for (Path dir : (Iterable<Path>) s.sorted()::iterator) {
                Path rtxt = dir.resolve("R.txt"), manifest = dir.resolve("AndroidManifest.xml");
                if (!Files.exists(rtxt) || !Files.exists(manifest) || Files.size(rtxt) == 0) continue;
                if (SKIP_RES.stream().anyMatch(x -> dir.getFileName().toString().startsWith(x))) continue;
                // The package is taken from the first package="…" attribute in the library
                // manifest.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (!m.find() || !done.add(m.group(1))) continue;
                writeLibraryR(m.group(1), rtxt, lines);
            }
        }
    }

    static void writeLibraryR(String pkg, Path rtxt, Map<String, String> fin) throws IOException {
        // TreeMap sorts the inner classes by type name; fields follow the library R.txt's order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] w = line.split(" ", 4);
            if (w.length < 4) continue;
            // Each library symbol takes its type and value from the app's final R.txt; symbols the
            // final run does not have are dropped.
            String f = fin.get(w[1] + "/" + w[2]);
            if (f == null) continue;
            String[] v = f.split(" ", 4);
            // Array values are rewrapped, for example "{ 0x7f010001,0x7f010002 }" becomes "{
            // 0x7f010001,0x7f010002 }" with its spacing trimmed.
            String value = v[0].equals("int[]") ? "{ " + v[3].replaceAll("[{}]", "").trim() + " }" : v[3];
            types.computeIfAbsent(w[1], k -> new StringBuilder())
                    .append("    public static final ").append(v[0]).append(' ').append(w[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            src.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        Path out = GEN.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, src.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every child before its parent, so each folder is already empty
            // when it is deleted.
            for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
        }
    }
}
