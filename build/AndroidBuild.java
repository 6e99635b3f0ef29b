// The Android steps of the Maven build (run by maven-antrun-plugin from the project root; see README):
//   resources <framework-res.apk>  unpacks the AARs, runs the data binding layout compiler and links
//                                  all resources with aapt2, keeping the ids that R.java gives;
//   classes <compile class path>   after javac: the data binding annotation processor, then the Hilt
//                                  entry point bases (Hilt_X) and each entry point's superclass swap,
//                                  as Hilt's Gradle plugin does.
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import org.objectweb.asm.*;

/**
 * Two separate runs share state through the target folder. resources must run first, since classes
 * reads back what it writes: the layout info and class log under target/databinding, and the
 * binding base sources under target/generated-sources/databinding. Both runs write into
 * target/classes, which classes also scans for entry points.
 */
public class AndroidBuild {
    /**
     * This package is the data binding namespace and the package prefix in the stable ids file. It
     * is also where the deleted R.java and BR.java sit, and it is the only tree scanned for Hilt
     * entry points.
     */
    static final String PACKAGE = "com.app.apnaschoolapp";
    /**
     * CLASSES collects the unpacked library jars, every javac output of this tool and the
     * rewritten entry points. It comes first on the class path that classes builds.
     */
    static final Path TARGET = Path.of("target").toAbsolutePath(), CLASSES = TARGET.resolve("classes");
    static final Path MANIFEST = Path.of("src/main/AndroidManifest.xml").toAbsolutePath();

    /**
     * Any first argument other than "resources" runs the classes step with args[1]. resources
     * takes the framework APK path and the compile class path.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("resources")) resources(args[1], args[2]);
        else classes(args[1]);
    }

    /**
     * The steps run in a fixed order: the AARs are unpacked and compiled, then the app's layouts
     * are processed and compiled, then everything is linked once. flats keeps that order, so the
     * app's zip reaches aapt2 last, and under -R overlay rules its resources win over same-named
     * library ones.
     */
    static void resources(String framework, String classpath) throws Exception {
        Files.createDirectories(CLASSES);
        List<String> flats = new ArrayList<>(), packages = new ArrayList<>();
        // Recreated so that zips of AARs no longer in target/aars don't reach the link.
        Path flat = recreate(TARGET.resolve("flat"));
        List<Path> aars;
        // Sorted so runs repeat: unzip overwrites, so when two AARs hold the same class, the copy
        // from the later file name ends up in CLASSES.
        try (Stream<Path> s = Files.list(TARGET.resolve("aars"))) { aars = s.sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            // Each AAR unpacks to its own folder, e.g. target/aars/foo.aar to target/aar/foo.
            Path out = recreate(TARGET.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", "")));
            unzip(aar, out);
            List<Path> jars = new ArrayList<>(List.of(out.resolve("classes.jar")));
            if (Files.isDirectory(out.resolve("libs"))) try (Stream<Path> s = Files.list(out.resolve("libs"))) { s.forEach(jars::add); }
            // classes.jar is optional: the exists check skips AARs that ship none.
            for (Path jar : jars) if (Files.exists(jar)) unzip(jar, CLASSES);
            if (Files.isDirectory(out.resolve("res"))) {
                // Rewrites the unpacked copy under target/aar in place, before aapt2 compiles it.
                expandMacros(out.resolve("res"));
                String zip = flat.resolve(out.getFileName() + ".zip").toString();
                run("aapt2", "compile", "--dir", out.resolve("res").toString(), "-o", zip);
                flats.add(zip);
            }
            Path rTxt = out.resolve("R.txt");
            // Only libraries with a non-empty R.txt are listed, each package once. The list is
            // later joined for --extra-packages, so aapt2 writes an R.java in each of them. The
            // package is the first package attribute found in the AAR's manifest.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }

        // Data binding: strips the <layout> roots, writes the layout info and the binding base classes.
        Path res = recreate(TARGET.resolve("app-res")), info = recreate(TARGET.resolve("databinding/layout-info"));
        // This is the same folder that classes later reads as the binding base sources.
        Path generated = recreate(TARGET.resolve("generated-sources/databinding"));
        JavaFileWriter writer = new JavaFileWriter() {
            public void writeToFile(String canonicalName, String contents) {
                try {
                    // A canonical name a.b.C becomes a/b/C.java under generated.
                    Path file = generated.resolve(canonicalName.replace('.', '/') + ".java");
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, contents);
                } catch (IOException e) { throw new UncheckedIOException(e); }
            }
            // A no-op: generated is emptied by recreate on each run, so nothing stale is left to
            // delete.
            public void deleteFile(String canonicalName) { }
        };
        LayoutXmlProcessor processor = new LayoutXmlProcessor(PACKAGE, writer, file -> file, true);
        // Reads the layouts from src/main/res and writes the processed copies into target/app-res.
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false, Path.of("src/main/res").toAbsolutePath().toFile(), res.toFile()), false, true);
        // BaseDataBinder below reads these layout info files, and classes passes the same folder
        // to the annotation processor as layoutInfoDir.
        processor.writeLayoutInfoFiles(info.toFile());
        // Must follow processResources: copyTree never overwrites, so the processed layouts
        // already in res stay.
        copyTree(Path.of("src/main/res"), res); // what the processor didn't write
        // The artifacts folder made here is passed to the processor as classLogDir in classes.
        // generateAll sends each base class through writer into generated.
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(), List.of(), info.toFile(), List.of(),
                recreate(TARGET.resolve("databinding/artifacts")).toFile(), recreate(TARGET.resolve("databinding/log")).toFile(),
                PACKAGE, false, null, true, false, true)), (pkg, name) -> pkg).generateAll(writer);
        String appZip = flat.resolve("app.zip").toString();
        // Compiles target/app-res, not src/main/res, so aapt2 sees the layouts after data binding
        // processing.
        run("aapt2", "compile", "--dir", res.toString(), "-o", appZip);
        flats.add(appZip);

        // Link: the checked-in R.java is the app's R, so its ids are kept and aapt's own copy is dropped.
        Path stableIds = TARGET.resolve("stable-ids.txt"), rOut = recreate(TARGET.resolve("generated-sources/r"));
        // Each id in the checked-in R.java is pinned through --stable-ids, so the linked table
        // uses the same numbers the compiled code holds.
        Files.write(stableIds, stableIds(Files.readString(Path.of("src/main/java/com/app/apnaschoolapp/R.java"))));
        // The framework APK and the supplement both go in with -I, so their resources are
        // referenced but not copied into resources.apk. --java writes an R.java for the app
        // package and for each extra package into rOut.
        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", TARGET.resolve("resources.apk").toString(),
                "-I", framework, "-I", frameworkSupplement(framework, classpath), "--manifest", MANIFEST.toString(), "--java", rOut.toString(), "--auto-add-overlay",
                "--stable-ids", stableIds.toString(), "--extra-packages", String.join(":", packages)));
        for (String f : flats) { link.add("-R"); link.add(f); }
        run(link.toArray(new String[0]));
        // The library R.java files that aapt2 wrote under other package folders stay in rOut.
        Files.delete(rOut.resolve(PACKAGE.replace('.', '/')).resolve("R.java"));

        // Written under test-classes so it sits on the test class path. It names the manifest, the
        // linked resources.apk, an assets folder that createDirectories makes (empty unless
        // something fills it) and the app package.
        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + MANIFEST + "\nandroid_resource_apk=" + TARGET.resolve("resources.apk")
                + "\nandroid_merged_assets=" + Files.createDirectories(TARGET.resolve("assets")) + "\nandroid_custom_package=" + PACKAGE + "\n");
    }

    /**
     * Debian's framework-res.apk is API 29's; the attrs and colours that the libraries take from later
     * APIs (android:lStar, the system_* colours) are linked against a second "android" table that holds
     * them under the ids that android-all's android.R gives, the framework that Robolectric runs.
     */
    static String frameworkSupplement(String framework, String classpath) throws Exception {
        Set<String> known = new HashSet<>();
        // Every type/name in the framework APK is parsed from aapt2's dump, e.g. a line "resource
        // 0x01010000 attr/foo" adds "attr/foo", and names found here are not added again. The
        // output, with stderr merged in, is read to its end before matching.
        Process dump = new ProcessBuilder("aapt2", "dump", "resources", framework).redirectErrorStream(true).start();
        Matcher m = Pattern.compile("resource 0x\\w+ (\\w+/[\\w.]+)").matcher(new String(dump.getInputStream().readAllBytes()));
        while (m.find()) known.add(m.group(1));
        // Takes the first class path entry containing "android-all-"; get throws if there is none.
        String androidAll = Arrays.stream(classpath.split(File.pathSeparator)).filter(p -> p.contains("android-all-")).findFirst().get();
        StringBuilder values = new StringBuilder("<resources>\n");
        // A null parent keeps the build's own class path out, so android.R comes only from the
        // android-all jar. forName with false loads the R classes without initialising them.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {Path.of(androidAll).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color")) {
                for (java.lang.reflect.Field field : Class.forName("android.R$" + type, false, loader).getFields()) {
                    int id = field.getInt(null); // staged ids of other type numbers are left out
                    // Bits 16 to 23 hold the type number: for 0x01010000, id >> 16 & 0xff is 0x01,
                    // so it is kept as an attr. A colour is kept only at 0x06.
                    if (known.contains(type + "/" + field.getName()) || (id >> 16 & 0xff) != (type.equals("attr") ? 1 : 6)) continue;
                    // The public entry fixes the name to android-all's id; %08x pads it to eight
                    // hex digits.
                    values.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, field.getName(), id));
                    // Each attr gets a broad format and each colour a placeholder value, enough
                    // for the names to resolve.
                    values.append(type.equals("attr") ? "<attr name=\"" + field.getName() + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n"
                            : "<color name=\"" + field.getName() + "\">#000000</color>\n");
                }
            }
        }
        Path dir = recreate(TARGET.resolve("framework-supplement"));
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run("aapt2", "compile", "--dir", dir.resolve("res").toString(), "-o", dir.resolve("res.zip").toString());
        // Links without -I, since the table holds only its own values. The resulting android.apk
        // is what resources passes with -I.
        run("aapt2", "link", "--manifest", dir.resolve("AndroidManifest.xml").toString(), "-o", dir.resolve("android.apk").toString(), dir.resolve("res.zip").toString());
        return dir.resolve("android.apk").toString();
    }

    /** Debian's aapt2 predates <macro>: each @macro/name is replaced by its value, as aapt2 itself does. */
    static void expandMacros(Path res) throws IOException {
        // Captures a macro's name and its text up to the first '<'. The trailing whitespace is
        // part of the match, so removing a definition leaves no blank line. A definition whose
        // value holds child elements doesn't match, so it is neither collected nor removed.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        Map<String, String> values = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        // Definitions from all files go into one map, so a macro from one file expands in another.
        // A name defined twice keeps the value read last.
        for (Path f : files) for (Matcher m = macro.matcher(Files.readString(f)); m.find(); ) values.put(m.group(1), m.group(2));
        // With no definitions, no file is rewritten.
        if (values.isEmpty()) return;
        for (Path f : files) {
            String text = Files.readString(f), old;
            if (!text.contains("macro")) continue;
            text = macro.matcher(text).replaceAll("");
            // Repeats until a pass changes nothing, so a macro whose value is @macro/other is
            // expanded too. A reference is replaced only when '<' or '"' follows it, so macro a
            // never touches @macro/ab. E.g. <dimen name="x">@macro/gap</dimen> with gap = 8dp
            // becomes <dimen name="x">8dp</dimen>.
            do {
                old = text;
                for (Map.Entry<String, String> e : values.entrySet()) text = text.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            } while (!old.equals(text));
            Files.writeString(f, text);
        }
    }

    /** Lines "package:type/name = 0x7f......" from R.java; style names take their dots back. */
    static List<String> stableIds(String rJava) {
        // The pattern matches either a class header, which sets the current type, or an int
        // constant with a hex value, which is emitted under that type; decimal values and int[]
        // arrays don't match. E.g. int Theme_App = 0x7f0f0001 in class style gives
        // com.app.apnaschoolapp:style/Theme.App = 0x7f0f0001.
        List<String> lines = new ArrayList<>();
        String type = null;
        Matcher m = Pattern.compile("class (\\w+) \\{|int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)").matcher(rJava);
        while (m.find()) {
            if (m.group(1) != null) type = m.group(1);
            else lines.add(PACKAGE + ":" + type + "/" + (type.equals("style") ? m.group(2).replace('_', '.') : m.group(2)) + " = " + m.group(3));
        }
        return lines;
    }

    static void classes(String classpath) throws Exception {
        // CLASSES comes first, so the unpacked library classes and everything compiled here win
        // over the given class path. The processors load from this tool's own class path.
        String cp = CLASSES + File.pathSeparator + classpath, processorPath = System.getProperty("java.class.path");

        // Data binding: the processor, triggered by DataBindingTriggerClass, writes the binding implementation
        // and the mappers; its BR is dropped so that the checked-in BR stays.
        Path db = recreate(TARGET.resolve("generated-sources/databinding-apt")), dbDir = TARGET.resolve("databinding");
        // layoutInfoDir and classLogDir point at what resources wrote; the dependencies folder is
        // emptied on each run.
        String[] options = {"artifactType=APPLICATION", "modulePackage=" + PACKAGE, "minApi=24", "enableV2=1", "incremental=0",
                "layoutInfoDir=" + dbDir.resolve("layout-info"), "classLogDir=" + dbDir.resolve("artifacts"),
                "dependencyArtifactsDir=" + recreate(dbDir.resolve("dependencies")), "aarOutDir=" + dbDir.resolve("aar-out"),
                "exportClassListOutFile=" + dbDir.resolve("classes.txt"), "enableDebugLogs=0", "printEncodedErrorLogs=0",
                "isTestVariant=0", "enableForTests=0"};
        // -proc:only runs the processor and writes its sources under db without compiling;
        // compileAll compiles them afterwards.
        List<String> args = new ArrayList<>(List.of("-proc:only", "-cp", cp, "-processorpath", processorPath, "-s", db.toString(),
                "-processor", "android.databinding.annotationprocessor.ProcessDataBinding"));
        for (String o : options) args.add("-Aandroid.databinding." + o);
        args.add("src/main/java/com/app/apnaschoolapp/DataBindingTriggerClass.java");
        Path bases = TARGET.resolve("generated-sources/databinding"); // the binding base classes, which need the processor's DataBindingComponent
        javac(withSources(args, bases));
        // Throws if the processor wrote no BR.java for the app package.
        Files.delete(db.resolve(PACKAGE.replace('.', '/')).resolve("BR.java"));
        // copyTree keeps the processor's files where names clash, so both sets compile together
        // into CLASSES.
        copyTree(bases, db);
        compileAll(db, cp);

        // Hilt: a Hilt_X base for each @AndroidEntryPoint / @HiltAndroidApp class not yet swapped.
        Map<String, String> entryPoints = new TreeMap<>(); // class -> its written superclass
        // Scans only the app package tree of CLASSES, which by now also holds the data binding
        // classes.
        try (Stream<Path> s = Files.walk(CLASSES.resolve(PACKAGE.replace('.', '/')))) {
            for (Path file : s.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                boolean[] annotated = {false};
                // SKIP_CODE suffices because only class-level annotations matter; returning null
                // skips their values.
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                        annotated[0] |= desc.equals("Ldagger/hilt/android/AndroidEntryPoint;") || desc.equals("Ldagger/hilt/android/HiltAndroidApp;");
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
                String name = reader.getClassName();
                // A class whose superclass is already its Hilt_ base was swapped on an earlier run
                // and is skipped, so a rerun never swaps twice. MainActivity extending
                // AppCompatActivity is listed; extending Hilt_MainActivity, it is not.
                if (annotated[0] && !reader.getSuperName().equals(hiltBase(name))) entryPoints.put(name, reader.getSuperName());
            }
        }
        if (entryPoints.isEmpty()) return;
        Path hilt = recreate(TARGET.resolve("generated-sources/hilt"));
        // Entry points are given as class names, so javac hands their compiled classes to the
        // processor. Validation is off because at this point they still extend their original
        // superclass.
        List<String> hiltArgs = new ArrayList<>(List.of("-proc:only", "-cp", cp, "-processorpath", processorPath, "-s", hilt.toString(),
                "-processor", "dagger.hilt.android.processor.internal.androidentrypoint.AndroidEntryPointProcessor",
                "-Adagger.hilt.android.internal.disableAndroidSuperclassValidation=true"));
        entryPoints.keySet().forEach(n -> hiltArgs.add(n.replace('/', '.')));
        javac(hiltArgs);
        // Only the Hilt_ bases are kept; every other source the processor wrote is deleted before
        // compiling.
        try (Stream<Path> s = Files.walk(hilt)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".java") && !f.getFileName().toString().startsWith("Hilt_")).collect(Collectors.toList())) Files.delete(f);
        }
        compileAll(hilt, cp);
        for (Map.Entry<String, String> e : entryPoints.entrySet()) {
            Path file = CLASSES.resolve(e.getKey() + ".class");
            String oldSuper = e.getValue(), newSuper = hiltBase(e.getKey());
            // Flags 0 recompute no frames or max stack; only the superclass and method owners
            // change, so the existing values still hold.
            ClassWriter writer = new ClassWriter(0);
            // Swaps the superclass and retargets every INVOKESPECIAL on the old one. That covers
            // the constructor's super call and each super.method() call, which reach the old
            // superclass through Hilt_X, the base Hilt generates on it.
            new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    super.visit(version, access, name, signature, newSuper, interfaces);
                }
                public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, signature, exceptions)) {
                        public void visitMethodInsn(int opcode, String owner, String method, String mdesc, boolean itf) {
                            super.visitMethodInsn(opcode, opcode == Opcodes.INVOKESPECIAL && owner.equals(oldSuper) ? newSuper : owner, method, mdesc, itf);
                        }
                    };
                }
            }, 0);
            Files.write(file, writer.toByteArray());
        }
    }

    /**
     * Puts Hilt_ before the simple name: com/app/Foo becomes com/app/Hilt_Foo. With no slash,
     * lastIndexOf gives -1 and the result is Hilt_Foo.
     */
    static String hiltBase(String internalName) {
        int slash = internalName.lastIndexOf('/');
        return internalName.substring(0, slash + 1) + "Hilt_" + internalName.substring(slash + 1);
    }

    /**
     * -proc:none keeps processors from running again on the generated sources; the output targets
     * release 17 in CLASSES.
     */
    static void compileAll(Path dir, String cp) throws IOException {
        javac(withSources(new ArrayList<>(List.of("-proc:none", "-nowarn", "--release", "17", "-cp", cp, "-d", CLASSES.toString())), dir));
    }

    /**
     * Adds every .java under dir to args and returns that same list.
     */
    static List<String> withSources(List<String> args, Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> args.add(f.toString())); }
        return args;
    }

    /**
     * Null streams leave javac's messages on the console; any non-zero result fails the build.
     */
    static void javac(List<String> args) {
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac failed");
    }

    static void run(String... command) throws Exception {
        // inheritIO shows the tool's output on the build console; a non-zero exit fails the build.
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", command).substring(0, 60) + "... failed");
    }

    /**
     * Reverse order deletes children before their folders, so each folder is empty when deleted.
     * The new empty folder is returned.
     */
    static Path recreate(Path dir) throws IOException {
        if (Files.exists(dir)) try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
        return Files.createDirectories(dir);
    }

    /**
     * Never overwrites: files already in the target win, which both callers rely on.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(dest); else if (!Files.exists(dest)) Files.copy(p, dest);
            }
        }
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Folders are made per file, so directory entries are skipped. module-info and
                // multi-release copies are left out, so CLASSES holds one flat set of classes.
                if (e.isDirectory() || e.getName().equals("module-info.class") || e.getName().startsWith("META-INF/versions/")) continue;
                Path dest = to.resolve(e.getName());
                Files.createDirectories(dest.getParent());
                // REPLACE_EXISTING lets a later archive's file replace an earlier one.
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
