// Build step run by Maven (exec-maven-plugin, phase generate-sources) with the JDK alone:
// explodes the AARs that the dependency plugin listed, puts their classes on the class paths,
// runs Debian's aapt to make R and the resource table, and tells Robolectric where they are.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main must finish before the test sources compile, since it writes the R sources and
 * Robolectric's config; args[0] is the project base folder.
 */
public class AndroidResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        // Each file is one line of AAR paths joined by the platform path separator; a missing or
        // blank file gives an empty list.
        List<String> runtime = list(target.resolve("aar-runtime.txt"));
        List<String> test = list(target.resolve("aar-test.txt"));

        // The stamp joins both AAR lists, each resource file's path, modified time and size, and
        // the manifest's modified time; equal to the saved stamp means nothing changed, and the
        // whole step is skipped.
        StringBuilder stamp = new StringBuilder(String.join(":", runtime) + "|" + String.join(":", test));
        for (Path p : files(res)) stamp.append('|').append(p).append(Files.getLastModifiedTime(p)).append(Files.size(p));
        stamp.append('|').append(Files.getLastModifiedTime(manifest));
        Path stampFile = target.resolve("android/stamp");
        if (Files.exists(stampFile) && new String(Files.readAllBytes(stampFile)).equals(stamp.toString())) return;

        // With several -S folders the first match wins, so the app's own res, listed first,
        // overrides library resources, and --auto-add-overlay lets the later folders add resources
        // the app lacks.
        List<String> aaptArgs = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", res.toString()));
        List<String> packages = new ArrayList<>();
        StringBuilder listing = new StringBuilder();
        for (String aar : runtime) {
            Path dir = explode(Paths.get(aar), target.resolve("aars"), target.resolve("classes"));
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            // Only AARs with a res folder are given to aapt and named in --extra-packages; the
            // others only add their classes.
            if (Files.isDirectory(dir.resolve("res"))) {
                aaptArgs.add("-S");
                aaptArgs.add(dir.resolve("res").toString());
                packages.add(pkg);
                listing.append(dir).append(' ').append(pkg).append('\n');
            }
        }
        // Test AARs add classes to test-classes and no resources.
        for (String aar : test) explode(Paths.get(aar), target.resolve("aars"), target.resolve("test-classes"));
        // One line per resource AAR: its unpacked folder, a space, then its manifest package.
        Files.write(target.resolve("aars.txt"), listing.toString().getBytes());

        Path r = target.resolve("generated-sources/r");
        Path apk = target.resolve("android/resources.ap_");
        Files.createDirectories(r);
        Files.createDirectories(apk.getParent());
        // --extra-packages makes aapt write an R class in each listed library package as well,
        // with the same ids as the app's R, and -m creates the package folders under -J.
        aaptArgs.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", r.toString(), "-F", apk.toString()));
        Process aapt = new ProcessBuilder(aaptArgs).inheritIO().start();
        // A nonzero exit stops here, before the stamp is written, so the next build runs aapt
        // again.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads this file from the test class path to find the manifest, the resource
        // table and the app's package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.lanretor.projections2020\n").getBytes());
        // Written last, so a failure anywhere above leaves the old stamp and forces a rerun.
        Files.write(stampFile, stamp.toString().getBytes());
    }

    static List<String> list(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = new String(Files.readAllBytes(file)).trim();
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(File.pathSeparator));
    }

    /**
     * Sorted so the stamp lists files in the same order on each run.
     */
    static List<Path> files(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /** Unzips the AAR, copies its classes.jar and libs/*.jar contents into classes, returns its folder. */
    static Path explode(Path aar, Path aars, Path classes) throws IOException {
        // The folder is named after the AAR file without .aar, e.g. foo.aar unpacks into aars/foo.
        Path dir = aars.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        unzip(aar, dir);
        for (Path jar : files(dir)) {
            String name = dir.relativize(jar).toString();
            // Only classes.jar and jars under libs/ are merged into the shared classes folder; a
            // later jar overwrites a class file of the same name.
            if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) unzip(jar, classes);
        }
        // aapt1 rejects a format on a redeclared android: attribute (constraintlayout's values.xml).
        for (Path values : files(dir.resolve("res"))) {
            // Values folders with qualifiers, such as values-v21, are rewritten too.
            if (!values.getParent().getFileName().toString().startsWith("values")) continue;
            String xml = new String(Files.readAllBytes(values), "UTF-8");
            // One pattern covers format written before the name and one covers it after, so <attr
            // format="x" name="android:y" and <attr name="android:y" format="x" both become <attr
            // name="android:y".
            String fixed = xml.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replaceAll("(<attr name=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
            if (!fixed.equals(xml)) Files.write(values, fixed.getBytes("UTF-8"));
        }
        return dir;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF entries are skipped so manifests and signature files from different
                // jars do not pile up among the classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest)));
        // A manifest with no package attribute gives an empty string.
        return m.find() ? m.group(1) : "";
    }
}
