#!/usr/bin/env python3
"""Sums up a build log's compiler errors: by folder, by file, or the unresolved names.

  python3 tools/errors.py LOG [folders DEPTH | files [PREFIX] | unresolved [PREFIX] | show PREFIX]
"""
import collections, re, sys

log, mode = sys.argv[1], (sys.argv[2] if len(sys.argv) > 2 else "folders")
arg = sys.argv[3] if len(sys.argv) > 3 else ""
errors = []
for line in open(log, encoding="utf-8", errors="replace"):
    m = re.match(r"^(?:\[ERROR\] )?(?:e: )?(?:file://)?(/\S+?\.(?:kt|java)):(?:\[)?(\d+)[:,](\d+)\]? ?(?:error: )?(.*)", line.rstrip())
    if not m:
        continue
    path, ln, col, msg = m.groups()
    path = re.sub(r"^.*/generated-sources/app/src_main_java/", "src/main/java/", path)
    path = re.sub(r"^.*/generated-sources/app/stubs/", "stubs/", path)
    path = re.sub(r"^/work/[^/]+/", "", path)
    errors.append((path, int(ln), msg))
if mode == "folders":
    depth = int(arg or 6)
    c = collections.Counter("/".join(p.split("/")[:depth]) for p, _, _ in errors)
    files = collections.defaultdict(set)
    for p, _, _ in errors:
        files["/".join(p.split("/")[:depth])].add(p)
    for k, v in sorted(c.items()):
        print(f"{v:7d} errors {len(files[k]):5d} files  {k}")
elif mode == "files":
    c = collections.Counter(p for p, _, _ in errors if p.startswith(arg))
    for k, v in c.most_common():
        print(f"{v:6d} {k}")
elif mode == "unresolved":
    c = collections.Counter()
    where = collections.defaultdict(set)
    for p, _, msg in errors:
        if p.startswith(arg):
            m = re.search(r"Unresolved reference '([^']+)'|cannot find symbol.*?symbol:\s*\w+ (\S+)|package (\S+) does not exist", msg)
            if m:
                name = next(g for g in m.groups() if g)
                c[name] += 1
                where[name].add(p)
    for k, v in c.most_common():
        print(f"{v:6d} {len(where[k]):4d} files  {k}")
elif mode == "show":
    for p, ln, msg in errors:
        if p.startswith(arg):
            print(f"{p}:{ln}: {msg}")
print(f"total {len(errors)} errors in {len(set(p for p, _, _ in errors))} files", file=sys.stderr)
