#!/usr/bin/env python3
"""Puts the app's Android libraries where Maven and aapt can use them.

Maven puts no AAR on a class path. This script resolves the libraries in
tools/android-deps.txt with their closure (through Maven, with the pins of that
file), takes each AAR's classes.jar (and libs/*.jar) and installs it into the
local repository as a plain jar under the group "flat.<group>", then installs
two pom-type artifacts that list them: flat:android-deps (compile) and
flat:android-test-deps (test only). The pom at the root depends on these.
It also copies each AAR's res/ folder (with the rewrites aapt 1 needs) to
target/android-deps/res/<n> and writes target/android-deps/aapt.txt: one
"<res dir> <package>" line each, read by tools/prepare.py.

Runs again only when tools/android-deps.txt changed (or with --force).
"""
import hashlib, os, re, shutil, subprocess, sys, xml.etree.ElementTree as ET, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, "tools", "android-deps.txt")
OUT = os.path.join(ROOT, "target", "android-deps")
M2 = os.path.join(os.path.expanduser("~"), ".m2", "repository")
FLAT_VERSION = "1.0"
NEWER_FRAMEWORK = "org.robolectric:android-all:14-robolectric-10818077"


SKIP = []


def read_list():
    roots, pins = [], []
    for line in open(LIST):
        line = line.split("#", 1)[0].strip()
        if not line:
            continue
        words = line.split()
        if words[0] == "skip":
            SKIP.append(words[1])
            continue
        kind = words[0] if len(words) == 2 else "main"
        coord, _, typ = words[-1].partition("@")
        g, a, v = coord.split(":")
        (pins if kind == "pin" else roots).append((g, a, v, typ or "jar", kind))
    return roots, pins


def dep_xml(g, a, v, typ, scope=None):
    s = f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if typ != "jar":
        s += f"<type>{typ}</type>"
    if scope:
        s += f"<scope>{scope}</scope>"
    return s + "</dependency>"


def resolve(roots, pins):
    """Returns [(g, a, v, type, scope, file)] for the whole closure."""
    work = os.path.join(OUT, "resolve")
    os.makedirs(work, exist_ok=True)
    managed = {}
    for g, a, v, typ, kind in roots + pins:
        managed[(g, a)] = (g, a, v, typ)
        # A Kotlin multiplatform library's base name stands for its -android or -jvm part.
        base = re.sub(r"-(android|jvm)$", "", a)
        if base != a and (g, base) not in managed:
            managed[(g, base)] = (g, base, v, typ)
    deps = "".join(dep_xml(g, a, v, t, "test" if k == "test" else None) for g, a, v, t, k in roots)
    # A pin holds for the library whichever type a POM names it with.
    mgmt = "".join(dep_xml(g, a, v, t) for g, a, v, _ in managed.values() for t in ("jar", "aar"))
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>flat</groupId><artifactId>resolve</artifactId><version>1</version><packaging>pom</packaging>
<dependencyManagement><dependencies>{mgmt}</dependencies></dependencyManagement>
<dependencies>{deps}</dependencies></project>"""
    open(os.path.join(work, "pom.xml"), "w").write(pom)
    # First the graph alone: some POMs name an AAR without its type, so Maven would ask for a jar.
    collected = os.path.join(work, "collect.txt")
    mvn(work, "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:collect", "-DincludeScope=test",
        f"-DoutputFile={collected}")
    nodes = []
    for line in open(collected):
        m = re.match(r"^\s*([^:\s]+):([^:]+):([^:]+):([^:]+):(compile|runtime|test|provided)", line)
        if m:
            g, a, typ, v, scope = m.groups()
            pom_file = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
            packaging = re.search(r"<packaging>\s*(\w+)", open(pom_file).read()) if os.path.exists(pom_file) else None
            packaging = packaging.group(1) if packaging else "jar"
            if packaging != "pom" and f"{g}:{a}" not in SKIP and f"{g}:*" not in SKIP:
                nodes.append((g, a, v, "aar" if packaging == "aar" else "jar", scope))
    # Then the files, each named with its own type and nothing more.
    excl = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    deps = "".join(dep_xml(g, a, v, t, scope).replace("</dependency>", excl + "</dependency>")
                   for g, a, v, t, scope in nodes)
    files_dir = os.path.join(work, "files")
    os.makedirs(files_dir, exist_ok=True)
    open(os.path.join(files_dir, "pom.xml"), "w").write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>flat</groupId><artifactId>files</artifactId><version>1</version><packaging>pom</packaging>'
        f"<dependencies>{deps}</dependencies></project>")
    listing = os.path.join(work, "list.txt")
    mvn(files_dir, "dependency:list", "-DoutputAbsoluteArtifactFilename=true", "-DincludeScope=test",
        f"-DoutputFile={listing}")
    out = []
    for line in open(listing):
        m = re.match(r"^\s*([^:\s]+):([^:]+):([^:]+):([^:]+):(compile|runtime|test|provided):(/\S+)", line)
        if m:
            g, a, typ, v, scope, path = m.groups()
            out.append((g, a, v, typ, scope, path))
    return out


def mvn(folder, *args):
    subprocess.run(["mvn", "-q", "-B", "-f", os.path.join(folder, "pom.xml"), *args], check=True)


def install(g, a, v, jar):
    d = os.path.join(M2, *g.split("."), a, v)
    os.makedirs(d, exist_ok=True)
    shutil.copyfile(jar, os.path.join(d, f"{a}-{v}.jar"))
    open(os.path.join(d, f"{a}-{v}.pom"), "w").write(
        f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f"<groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></project>")


def install_list(name, entries):
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
        "</dependency>" for g, a, v in entries)
    d = os.path.join(M2, "flat", name, FLAT_VERSION)
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, f"{name}-{FLAT_VERSION}.pom"), "w").write(
        f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        f"<groupId>flat</groupId><artifactId>{name}</artifactId><version>{FLAT_VERSION}</version>"
        f"<packaging>pom</packaging><dependencies>{deps}</dependencies></project>")


ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def copy_res(src, dst):
    """Copies an AAR's res folder, rewriting what aapt 1 can't read."""
    # aapt 2's <macro> aliases: each @macro/x takes the macro's value.
    macros = {}
    for base, dirs, files in os.walk(src):
        for f in files:
            if f.endswith(".xml") and os.path.basename(base).startswith("values"):
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                              open(os.path.join(base, f), encoding="utf-8").read()):
                    macros[name] = value.strip()
    for _ in range(5):
        macros = {k: re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v)
                  for k, v in macros.items()}
    for base, dirs, files in os.walk(src):
        rel = os.path.relpath(base, src)
        folder = os.path.basename(base)
        # aapt 1 knows no resource qualifiers past API 29's; such folders are for newer devices.
        if re.search(r"-v(3[0-9])\b", folder):
            continue
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, t = os.path.join(base, f), os.path.join(dst, rel, f)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r"<id name=\"([^\"]+)\">\s*</id>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                # A library may not give the platform's own attributes a format again.
                text = re.sub(r'<attr format="[^"]+" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                # aapt 1 takes no id before its @+id; aapt 2 does.
                if not folder.startswith("values"):
                    text = text.replace('"@id/', '"@+id/')
                open(t, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, t)


def main():
    force = "--force" in sys.argv
    stamp = os.path.join(OUT, "stamp")
    digest = hashlib.sha256(open(LIST, "rb").read() + open(__file__, "rb").read()).hexdigest()
    if not force and os.path.exists(stamp) and open(stamp).read() == digest \
            and os.path.exists(os.path.join(M2, "flat", "android-deps", FLAT_VERSION)):
        return
    if os.path.exists(OUT):
        shutil.rmtree(OUT)
    os.makedirs(OUT)
    roots, pins = read_list()
    closure = resolve(roots, pins)
    main_list, test_list, aapt = [], [], []
    jars_dir = os.path.join(OUT, "jars")
    os.makedirs(jars_dir)
    for g, a, v, typ, scope, path in closure:
        target = test_list if scope == "test" else main_list
        if typ == "aar":
            with zipfile.ZipFile(path) as z:
                names = z.namelist()
                inner = [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
                for i, n in enumerate(inner):
                    art = a if n == "classes.jar" else f"{a}-lib{i}"
                    tmp = os.path.join(jars_dir, f"{g}-{art}-{v}.jar")
                    with open(tmp, "wb") as fh:
                        fh.write(z.read(n))
                    install("flat." + g, art, v, tmp)
                    target.append(("flat." + g, art, v))
                manifest = ET.fromstring(z.read("AndroidManifest.xml"))
                package = manifest.get("package")
                if any(n.startswith("res/") and not n.endswith("/") for n in names):
                    unpacked = os.path.join(OUT, "aar", f"{g}-{a}")
                    for n in names:
                        if n.startswith("res/") and not n.endswith("/"):
                            z.extract(n, unpacked)
                    res = os.path.join(OUT, "res", f"{g}-{a}")
                    copy_res(os.path.join(unpacked, "res"), res)
                    aapt.append(f"{res} {package}")
                elif package:
                    aapt.append(f"- {package}")
        elif typ == "jar":
            with zipfile.ZipFile(path) as z:
                # A Kotlin multiplatform library's base jar holds metadata alone; its -android part has the classes.
                if "META-INF/kotlin-project-structure-metadata.json" in z.namelist():
                    continue
            install("flat." + g, a, v, path)
            target.append(("flat." + g, a, v))
    # aapt reads Android 14's resource table for the attributes newer than Debian's framework-res.
    mvn(os.path.join(OUT, "resolve"), "dependency:get", f"-Dartifact={NEWER_FRAMEWORK}", "-Dtransitive=false")
    g, a, v = NEWER_FRAMEWORK.split(":")
    aapt.append("include " + os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.jar"))
    install_list("android-deps", main_list)
    install_list("android-test-deps", test_list)
    open(os.path.join(OUT, "aapt.txt"), "w").write("\n".join(aapt) + "\n")
    open(stamp, "w").write(digest)
    print(f"android deps: {len(main_list)} compile jars, {len(test_list)} test jars, {len(aapt)} AAR packages")


if __name__ == "__main__":
    main()
