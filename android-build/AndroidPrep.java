import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build step for a Maven build without the Android SDK. Run by exec-maven-plugin
 * (phase generate-sources) as a single-file Java program: {@code java AndroidPrep.java key=value ...}.
 *
 * <ol>
 *   <li>Unpacks every *.aar that maven-dependency-plugin:copy-dependencies put into {@code aars}
 *       (and {@code testAars}) into {@code work}/aar/NAME, and extracts each AAR's classes.jar and
 *       libs/*.jar into {@code classes} (resp. {@code testClasses}), so that they are on Maven's
 *       compile, test and exec class paths.
 *   <li>Writes a "merged" manifest (src manifest, ${applicationId} replaced, uses-sdk added if absent).
 *   <li>Runs aapt: R.java for the app package and for every AAR package with resources
 *       (--extra-packages), plus the compiled resources apk used by Robolectric.
 *   <li>Writes com/android/tools/test_config.properties (BuildConfig.java is the project's own).
 * </ol>
 */
public class AndroidPrep {
  private static final Map<String, String> opt = new LinkedHashMap<>();
  private static boolean verbose;

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      if (i < 0) throw new IllegalArgumentException("expected key=value, got " + a);
      opt.put(a.substring(0, i), a.substring(i + 1));
    }
    verbose = Boolean.parseBoolean(opt.getOrDefault("verbose", "false"));
    Path work = path("work");
    Path gen = path("gen");
    Path classes = path("classes");
    Path testClasses = path("testClasses");
    deleteTree(work.resolve("aar"));
    Path genTmp = work.resolve("gen-tmp");
    deleteTree(genTmp);
    Files.createDirectories(genTmp);

    // 1. AARs
    List<Path> libRes = new ArrayList<>();
    Set<String> extraPackages = new LinkedHashSet<>();
    unpackAll(path("aars"), work.resolve("aar"), classes, libRes, extraPackages);
    if (opt.containsKey("testAars")) {
      unpackAll(path("testAars"), work.resolve("aar"), testClasses, null, null);
    }

    // 2. merged manifest
    String manifest = new String(Files.readAllBytes(path("manifest")), StandardCharsets.UTF_8);
    String pkg = attr(manifest, "package");
    if (pkg == null) pkg = opt.get("package");
    if (pkg == null) throw new IllegalStateException("no package in manifest and no package= option");
    manifest = manifest.replace("${applicationId}", pkg);
    if (!manifest.contains("<uses-sdk")) {
      Matcher m = Pattern.compile("<manifest\\b[^>]*>").matcher(manifest);
      if (!m.find()) throw new IllegalStateException("no <manifest> element");
      manifest = manifest.substring(0, m.end())
          + "\n    <uses-sdk android:minSdkVersion=\"" + opt.getOrDefault("minSdk", "19")
          + "\" android:targetSdkVersion=\"" + opt.getOrDefault("targetSdk", "28") + "\"/>"
          + manifest.substring(m.end());
    }
    Path mergedManifest = work.resolve("AndroidManifest.xml");
    Files.createDirectories(work);
    Files.write(mergedManifest, manifest.getBytes(StandardCharsets.UTF_8));
    if (opt.containsKey("extraPackages")) {
      // packages of the app's own code that read the app's resources through an R of their own
      extraPackages.addAll(Arrays.asList(opt.get("extraPackages").split(":")));
    }
    extraPackages.remove(pkg);

    // 3. aapt
    Path apk = work.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(Arrays.asList(
        opt.getOrDefault("aapt", "/usr/bin/aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "-M", mergedManifest.toString(),
        "-I", opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"),
        "-J", genTmp.toString(),
        "-F", apk.toString()));
    if (opt.containsKey("versionCode")) { cmd.add("--version-code"); cmd.add(opt.get("versionCode")); }
    if (opt.containsKey("versionName")) { cmd.add("--version-name"); cmd.add(opt.get("versionName")); }
    Path res = path("res");
    if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    Path assets = opt.containsKey("assets") ? path("assets") : null;
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
    System.out.println("[android-prep] " + String.join(" ", cmd));
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new IllegalStateException("aapt failed with exit code " + rc);

    // only touch changed files in gen/, so that an unchanged app is not recompiled
    syncTree(genTmp, gen);

    // 4. test_config.properties (read by Robolectric's RobolectricTestRunner / DefaultManifestFactory)
    Path tc = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    StringBuilder props = new StringBuilder("# Generated by android-build/AndroidPrep.java\n");
    props.append("android_custom_package=").append(pkg).append('\n');
    props.append("android_merged_manifest=").append(esc(mergedManifest)).append('\n');
    props.append("android_resource_apk=").append(esc(apk)).append('\n');
    if (assets != null && Files.isDirectory(assets)) {
      props.append("android_merged_assets=").append(esc(assets)).append('\n');
    }
    byte[] tcBytes = props.toString().getBytes(StandardCharsets.UTF_8);
    if (!Files.isRegularFile(tc) || !Arrays.equals(tcBytes, Files.readAllBytes(tc))) {
      Files.write(tc, tcBytes);
    }
    System.out.println("[android-prep] Robolectric build-system config: " + tc);
  }

  /** Unpacks each *.aar in dir (sorted by name) into out/NAME; extracts its jars into classesOut. */
  private static void unpackAll(Path dir, Path out, Path classesOut, List<Path> resDirs, Set<String> pkgs)
      throws IOException {
    if (!Files.isDirectory(dir)) return;
    List<Path> aars = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.aar")) {
      for (Path a : ds) aars.add(a);
    }
    aars.sort(Comparator.comparing(Path::toString));
    Files.createDirectories(classesOut);
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dest = out.resolve(name);
      unzip(aar, dest);
      int n = 0;
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(dest.resolve("classes.jar"))) jars.add(dest.resolve("classes.jar"));
      Path libs = dest.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (Stream<Path> s = Files.list(libs)) {
          s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) n += unzip(jar, classesOut);
      String info = name + ": " + n + " files";
      Path res = dest.resolve("res");
      if (resDirs != null && Files.isDirectory(res) && hasFiles(res)) {
        resDirs.add(res);
        info += ", res";
      }
      Path rtxt = dest.resolve("R.txt");
      if (pkgs != null && Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) {
        String p = attr(new String(Files.readAllBytes(dest.resolve("AndroidManifest.xml")),
            StandardCharsets.UTF_8), "package");
        if (p != null) { pkgs.add(p); info += ", R for " + p; }
      }
      if (verbose) System.out.println("[android-prep] " + info);
    }
    System.out.println("[android-prep] unpacked " + aars.size() + " AARs from " + dir.getFileName()
        + " into " + classesOut.getFileName() + (resDirs != null ? " (" + resDirs.size() + " with res/)" : ""));
  }

  /** Extracts a zip, keeping entry times (so the compiler sees no "new" files); skips jar manifests. */
  private static int unzip(Path zip, Path dest) throws IOException {
    int n = 0;
    Path root = dest.toAbsolutePath().normalize();
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.getName().equals("META-INF/MANIFEST.MF")) continue;
        Path f = root.resolve(e.getName()).normalize();
        if (!f.startsWith(root)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
        if (e.isDirectory()) { Files.createDirectories(f); continue; }
        Files.createDirectories(f.getParent());
        try (OutputStream o = Files.newOutputStream(f)) { z.transferTo(o); }
        // entry time (or 1980-01-01 if it has none): never newer than the build start
        Files.setLastModifiedTime(f, FileTime.fromMillis(e.getTime() >= 0 ? e.getTime() : 315532800000L));
        n++;
      }
    }
    return n;
  }

  /** Makes dest equal to src, rewriting only files whose content differs. */
  private static void syncTree(Path src, Path dest) throws IOException {
    Set<Path> wanted = new LinkedHashSet<>();
    try (Stream<Path> s = Files.walk(src)) {
      for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
        Path rel = src.relativize(f);
        wanted.add(rel);
        Path d = dest.resolve(rel);
        byte[] bytes = Files.readAllBytes(f);
        if (!Files.isRegularFile(d) || !Arrays.equals(bytes, Files.readAllBytes(d))) {
          Files.createDirectories(d.getParent());
          Files.write(d, bytes);
        }
      }
    }
    if (Files.isDirectory(dest)) {
      try (Stream<Path> s = Files.walk(dest)) {
        for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
          if (!wanted.contains(dest.relativize(f))) Files.delete(f);
        }
      }
    }
  }

  private static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) {
      return s.anyMatch(Files::isRegularFile);
    }
  }

  private static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
    }
  }

  private static String attr(String xml, String name) {
    Matcher m = Pattern.compile("\\s" + Pattern.quote(name) + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  private static Path path(String key) {
    String v = opt.get(key);
    if (v == null) throw new IllegalArgumentException("missing option " + key + "=");
    return Paths.get(v).toAbsolutePath();
  }

  /** Properties-file escaping for a path (backslashes, colons). */
  private static String esc(Path p) {
    return p.toString().replace("\\", "\\\\").replace(":", "\\:");
  }
}
