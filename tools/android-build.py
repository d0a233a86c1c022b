#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

1. Unpacks each AAR that Maven resolved (target/android/aar-*.txt) once, fixes the few resource forms
   that Debian's aapt 1 can't read, and puts its classes.jar and libs/*.jar into target/classes
   (test-only AARs into target/test-classes).
2. Runs aapt on src/main/res plus the AARs' res: target/android/resources.ap_, the app's R and R.txt.
3. Writes each library's R class from its R.txt names with the app's values (skipping packages whose
   R.java stands in src/main/java), and Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
A = os.path.join(T, "android")
GEN = os.path.join(T, "generated-sources", "aapt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "zwc.com.cloverstudio.app.rongzhi"


def aar_list(name):
    path = os.path.join(A, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith(".aar")]


def fix_res(res):
    for d, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding="utf-8").read()
            o = s
            if os.path.basename(d).startswith("values"):
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
                s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
            else:
                s = s.replace('"@id/', '"@+id/')
            if s != o:
                open(p, "w", encoding="utf-8").write(s)


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(A, "aar", name)
    stamp = os.path.join(out, ".stamp")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        if os.path.isdir(os.path.join(out, "res")):
            fix_res(os.path.join(out, "res"))
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        for j in jars:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    for m in z.namelist():
                        if not m.startswith("META-INF/"):
                            z.extract(m, classes_dir)
        open(stamp, "w").close()
    return out


def read_symbols(path):
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_if_changed(path, text):
    if os.path.exists(path) and open(path).read() == text:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write(text)


def main():
    os.makedirs(A, exist_ok=True)
    main_aars = aar_list("aar-main.txt")
    test_aars = [a for a in aar_list("aar-all.txt") if a not in main_aars]
    unpacked = [unpack(a, os.path.join(T, "classes")) for a in main_aars]
    for a in test_aars:
        unpack(a, os.path.join(T, "test-classes"))

    res_dirs = ["src/main/res"] + [os.path.join(u, "res") for u in unpacked if os.path.isdir(os.path.join(u, "res"))]
    rnew = os.path.join(A, "r-new")
    shutil.rmtree(rnew, ignore_errors=True)
    os.makedirs(rnew)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-J", rnew, "-F", os.path.join(A, "resources.ap_"), "--output-text-symbols", A]
    subprocess.run(cmd, cwd=ROOT, check=True)

    app_r = os.path.join(PACKAGE.replace(".", "/"), "R.java")
    write_if_changed(os.path.join(GEN, app_r), open(os.path.join(rnew, app_r)).read())

    symbols = read_symbols(os.path.join(A, "R.txt"))
    own = set()
    for d, _, files in os.walk(os.path.join(ROOT, "src/main/java")):
        if "R.java" in files:
            own.add(os.path.relpath(d, os.path.join(ROOT, "src/main/java")).replace(os.sep, "."))
    done = {PACKAGE} | own
    for u in unpacked:
        rtxt = os.path.join(u, "R.txt")
        manifest = os.path.join(u, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.exists(manifest):
            continue
        pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        if pkg in done:
            continue
        done.add(pkg)
        by_type = {}
        for (rtype, name) in read_symbols(rtxt):
            if (rtype, name) in symbols:
                kind, value = symbols[(rtype, name)]
                by_type.setdefault(rtype, []).append("        public static %s %s = %s;\n" % (kind, name, value))
        body = "".join("    public static final class %s {\n%s    }\n" % (t, "".join(sorted(v))) for t, v in sorted(by_type.items()))
        write_if_changed(os.path.join(GEN, pkg.replace(".", "/"), "R.java"),
                         "/* Made by tools/android-build.py from %s's R.txt. */\npackage %s;\n\npublic final class R {\n%s}\n" % (os.path.basename(u), pkg, body))

    cfg = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
    write_if_changed(cfg, "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
        os.path.join(ROOT, "src/main/AndroidManifest.xml"), os.path.join(A, "resources.ap_"), PACKAGE))


if __name__ == "__main__":
    sys.exit(main())
