#!/usr/bin/env python3
"""Run by Maven in generate-sources: lays out the sources the build compiles and makes R.

The build folder (target/ unless given) gets:
1. generated-sources/app, which holds a link to each .kt and .java file of src/main/java and
   stubs/ that tools/excluded.txt does not name (the list of what stays out, with reasons).
2. aapt makes R.java for the manifest's package, for each package in tools/r-packages.txt and
   for each library's package (target/android-deps/aapt.txt, from tools/android_deps.py), into
   generated-sources/r, and packs the resources into resources.apk for Robolectric.
"""
import hashlib, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SOURCES = ["src/main/java", "stubs"]
BUILD = next((a for a in sys.argv[1:] if not a.startswith("--")), os.path.join(ROOT, "target"))
MIRROR = os.path.join(BUILD, "generated-sources", "app")
R_OUT = os.path.join(BUILD, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def excluded(waiting=True):
    """The paths tools/excluded.txt names; waiting=False drops those whose part is still to come."""
    out = []
    for line in open(os.path.join(ROOT, "tools", "excluded.txt"), encoding="utf-8"):
        line = line.strip()
        if line and not line.startswith("#"):
            path, _, reason = line.partition(" ")
            if path.startswith("+"):
                continue
            if waiting or not re.search(r"waits for|comes in with|^compiles", reason.strip()):
                out.append(path.rstrip("/"))
    return out


def taken():
    """Paths a '+' line of tools/excluded.txt takes into the build out of a folder that waits."""
    return [l.split()[0][1:].rstrip("/") for l in open(os.path.join(ROOT, "tools", "excluded.txt"), encoding="utf-8")
            if l.startswith("+")]


def option(name):
    return [a.strip().rstrip("/") for arg in sys.argv if arg.startswith(f"--{name}=")
            for a in arg[len(name) + 3:].split(",") if a.strip()]


def mirror():
    take = option("include") + taken()
    # -Dinclude=waiting takes in every part that waits to come in (the whole tree but real exclusions).
    skip = excluded(waiting="waiting" not in take)
    only = option("only")
    only_stubs = any(o.startswith("stubs") for o in only)

    def under(rel, entries):
        return max((len(e) for e in entries if rel == e or rel.startswith(e + "/")), default=-1)

    wanted = set()
    for top in SOURCES:
        for base, dirs, files in os.walk(os.path.join(ROOT, top)):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(base, f), ROOT)
                # The stand-in server and the host's stand-ins (Robolectric shadows of native parts)
                # run beside the app in tests and the launch example, not in it.
                if rel.startswith(("stubs/server/", "stubs/host/")):
                    continue
                if only and (only_stubs or not rel.startswith("stubs/")) and under(rel, only) < 0:
                    continue
                # An exclusion holds unless an -Dinclude or -Donly path names the file as closely.
                if under(rel, skip) > max(under(rel, take), under(rel, only)):
                    continue
                wanted.add(rel)
    have = set()
    for base, dirs, files in os.walk(MIRROR):
        for f in files:
            have.add(os.path.relpath(os.path.join(base, f), MIRROR))
    # The mirror keeps each file's path below its source folder; both folders hold the same tree.
    target = {}
    for rel in wanted:
        top = next(t for t in SOURCES if rel.startswith(t + "/"))
        target[os.path.join(top.replace("/", "_"), os.path.relpath(rel, top))] = rel
    for rel in have - set(target):
        os.remove(os.path.join(MIRROR, rel))
    for base, dirs, files in os.walk(MIRROR, topdown=False):
        if not os.listdir(base):
            os.rmdir(base)
    for rel, src in target.items():
        link = os.path.join(MIRROR, rel)
        if rel in have:
            continue
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(os.path.join(ROOT, src), link)
    print(f"prepare: {len(target)} source files in the build")


def tree_digest(paths):
    h = hashlib.sha256()
    for p in paths:
        for base, dirs, files in sorted(os.walk(p)):
            dirs.sort()
            for f in sorted(files):
                full = os.path.join(base, f)
                h.update(full.encode())
                h.update(str(os.stat(full).st_mtime_ns).encode())
    return h.hexdigest()


def aapt():
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    res = os.path.join(ROOT, "src", "main", "res")
    libs = [l.split() for l in open(os.path.join(ROOT, "target", "android-deps", "aapt.txt")) if l.strip()]
    # Android 14's resources after Debian's (API 29) give the newer platform attributes AndroidX uses.
    newer = [p for d, p in libs if d == "include"]
    libs = [(d, p) for d, p in libs if d != "include"]
    packages = [l.split("#")[0].strip() for l in open(os.path.join(ROOT, "tools", "r-packages.txt"))]
    packages += [p for _, p in libs]
    packages = sorted({p for p in packages if p})
    lib_res = [d for d, _ in libs if d != "-"]
    stamp = os.path.join(R_OUT, ".stamp")
    digest = tree_digest([res, manifest, os.path.join(ROOT, "tools", "r-packages.txt")] + lib_res)
    apk = os.path.join(BUILD, "resources.apk")
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.exists(apk):
        return
    os.makedirs(R_OUT, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "-J", R_OUT, "-M", manifest, "-S", res]
    for d in lib_res:
        cmd += ["-S", d]
    cmd += ["--auto-add-overlay", "--no-version-vectors", "--extra-packages", ":".join(packages),
            "-I", FRAMEWORK] + [a for p in newer for a in ("-I", p)] + ["-F", apk]
    run = subprocess.run(cmd, stderr=subprocess.PIPE, text=True)
    sys.stderr.write("".join(l for l in run.stderr.splitlines(True) if "ResourceType W" not in l))
    if run.returncode != 0:
        sys.exit("prepare: aapt failed")
    open(stamp, "w").write(digest)
    print(f"prepare: R for {len(packages) + 1} packages")


def test_config():
    """Tells Robolectric where this build's manifest and resources are."""
    folder = os.path.join(BUILD, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "test_config.properties"), "w").write(
        f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
        f"android_resource_apk={os.path.join(BUILD, 'resources.apk')}\n"
        "android_custom_package=com.lanretix.android.smartpass\n")


if __name__ == "__main__":
    mirror()
    test_config()
    if "--no-aapt" not in sys.argv and "--aapt=skip" not in sys.argv:
        aapt()
