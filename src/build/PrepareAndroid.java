import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Build step run by exec-maven-plugin in generate-sources (no Gradle here): unpacks each AAR's
 * classes into target/classes (test-scope AARs into target/test-classes), runs Debian's aapt over
 * the app's res/ and the AARs' res/, compiles the R classes into target/classes and writes
 * Robolectric's test_config.properties.
 * Arguments: the build directory, then the app's own R packages separated by ':'.
 */
public class PrepareAndroid {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]).toAbsolutePath();
        Path base = target.getParent();
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        Set<Path> testOnly = new LinkedHashSet<>(readList(target.resolve("aars-test.txt")));
        // AARs listed as both main and test go only to target/classes, so their classes are not
        // unpacked twice.
        testOnly.removeAll(mainAars);

        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new LinkedHashSet<>();
        for (Path aar : mainAars) {
            // Only main AARs give res/ directories and R packages; test-only AARs contribute
            // classes alone.
            unpackAar(aar, classes, target.resolve("aar-res"), resDirs, libPackages);
        }
        for (Path aar : testOnly) {
            unpackAar(aar, testClasses, null, null, null);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/aapt");
        Path apk = target.resolve("resources.ap_");
        Path stamp = target.resolve("aapt.stamp");

        // The newest time across the manifest, res tree, pom, assets and AAR list decides the
        // rerun; a change to any of them reruns aapt.
        long newest = Math.max(lastModified(manifest), lastModified(res));
        newest = Math.max(newest, lastModified(base.resolve("pom.xml")));
        newest = Math.max(newest, lastModified(assets));
        newest = Math.max(newest, lastModified(target.resolve("aars-main.txt")));
        if (!Files.exists(stamp) || lastModified(stamp) < newest) {
            // Clears earlier R sources so sources for removed packages are not compiled again.
            deleteTree(gen);
            Files.createDirectories(gen);
            Set<String> packages = new LinkedHashSet<>();
            // Empty segments from "a::b" or a trailing ':' are skipped.
            for (String p : args[1].split(":")) {
                if (!p.isBlank()) packages.add(p);
            }
            // App packages come first; the LinkedHashSet keeps that order and drops a library
            // package equal to an app one.
            packages.addAll(libPackages);
            // -m writes R.java under -J. --auto-add-overlay lets later -S directories add
            // resources that the first one lacks.
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                    "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK,
                    "-J", gen.toString(), "-F", apk.toString()));
            if (Files.isDirectory(assets)) {
                cmd.add("-A");
                cmd.add(assets.toString());
            }
            // The app's res goes first because aapt lets the leftmost -S directory win when
            // resources clash.
            cmd.add("-S");
            cmd.add(res.toString());
            for (Path r : resDirs) {
                cmd.add("-S");
                cmd.add(r.toString());
            }
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
            Process process = new ProcessBuilder(cmd).inheritIO().start();
            // inheritIO sends aapt's output to this console. Any nonzero exit stops the build
            // before the stamp is written.
            if (process.waitFor() != 0) {
                throw new IllegalStateException("aapt failed");
            }
            List<String> sources = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(gen)) {
                walk.filter(p -> p.toString().endsWith(".java")).forEach(p -> sources.add(p.toString()));
            }
            // -proc:none skips annotation processing of the generated R sources.
            List<String> javacArgs = new ArrayList<>(List.of("-nowarn", "-proc:none", "-d", classes.toString()));
            javacArgs.addAll(sources);
            JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
            // Null streams mean javac writes to System.out and System.err.
            if (javac.run(null, null, null, javacArgs.toArray(new String[0])) != 0) {
                throw new IllegalStateException("javac of R failed");
            }
            // Written only after aapt and javac both succeed, so a failed run is retried next
            // time.
            Files.writeString(stamp, "aapt");
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String props = "android_merged_manifest=" + manifest + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + manifestPackage(manifest) + "\n";
        // Rewritten only when the text differs, so an unchanged file keeps its modification time.
        if (!Files.exists(config) || !Files.readString(config).equals(props)) {
            Files.writeString(config, props);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package= attribute in the file; with none it returns "".
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        // A missing list file means no AARs.
        if (!Files.exists(file)) return out;
        // The file holds paths joined by the platform path separator (':' on Unix). Blank items
        // are skipped.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) out.add(Path.of(s.trim()));
        }
        return out;
    }

    static void unpackAar(Path aar, Path classesDir, Path resRoot, List<Path> resDirs, Set<String> packages)
            throws IOException {
        // "foo-1.0.aar" gives "foo-1.0", so each AAR's res gets its own directory under aar-res.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            boolean hasRes = false;
            String rTxt = "";
            String pkg = null;
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unpackJar(in, classesDir);
                    }
                } else if (resRoot != null && n.startsWith("res/") && !e.isDirectory()) {
                    hasRes = true;
                    Path out = resRoot.resolve(name).resolve(n);
                    // The entry is copied only when the file is missing or its time differs.
                    // Setting the time after the copy makes the next run skip it.
                    if (!Files.exists(out) || Files.getLastModifiedTime(out).toMillis() != e.getTime()) {
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                        Files.setLastModifiedTime(out, FileTime.fromMillis(e.getTime()));
                    }
                } else if (n.equals("R.txt")) {
                    // Read only to check that R.txt is non-blank.
                    rTxt = new String(zip.getInputStream(e).readAllBytes());
                } else if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(zip.getInputStream(e).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                }
            }
            if (resRoot != null && hasRes) {
                resDirs.add(resRoot.resolve(name).resolve("res"));
            }
            // A package counts only when the AAR's manifest names one and its R.txt is non-blank.
            if (packages != null && pkg != null && !rTxt.isBlank()) {
                packages.add(pkg);
            }
        }
    }

    static void unpackJar(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            String n = e.getName();
            // && binds tighter than ||. Directories and META-INF entries are skipped, except
            // META-INF/services.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")) continue;
            Path out = dir.resolve(n);
            // A file whose time already equals the entry's is taken as unchanged.
            if (Files.exists(out) && Files.getLastModifiedTime(out).toMillis() == e.getTime()) continue;
            Files.createDirectories(out.getParent());
            // From a ZipInputStream, copy reads only the current entry.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            Files.setLastModifiedTime(out, FileTime.fromMillis(e.getTime()));
        }
    }

    static long lastModified(Path p) throws IOException {
        if (!Files.exists(p)) return 0;
        if (!Files.isDirectory(p)) return Files.getLastModifiedTime(p).toMillis();
        try (Stream<Path> walk = Files.walk(p)) {
            // The directory itself and its subdirectories count too, so deleting a file changes
            // its parent's time.
            return Math.max(walk.mapToLong(f -> f.toFile().lastModified()).max().orElse(0),
                    Files.getLastModifiedTime(p).toMillis());
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> walk = Files.walk(p)) {
            // Reverse order puts children before their parents, so directories are empty when
            // deleted. Failed deletes are ignored.
            walk.sorted((a, b) -> b.compareTo(a)).forEach(f -> f.toFile().delete());
        }
    }
}
