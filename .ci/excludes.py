#!/usr/bin/env python3
"""Keeps the compiler's excludes in pom.xml (and the README's table of them) to the files that do not
compile yet. Needs a build dir that has run generate-sources (aapt's R, the AAR classes).

    python3 .ci/excludes.py [--build DIR]                 rewrite pom.xml and README.md
    python3 .ci/excludes.py [--build DIR] --check PREFIX  only print the errors of the files under
                                                          PREFIX (a path below src/main/java or stubs)
"""
import collections
import os
import re
import subprocess
import sys
import tempfile

ROOT = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
PARTS = [
    ("start", ["com/norlelor/video/R.java", "com/norlelor/video/HostApp", "com/norlelor/video/BuildConfig",
               "com/norlelor/video/StartupTracer", "com/norlelor/video/binder", "com/norlelor/video/selector",
               "com/norlelor/video/androidN", "com/norlelor/video/hook", "com/norlelor/video/pingback",
               "com/norlelor/video/hostupgrade", "com/norlelor/video/qos", "com/norlelor/video/playerfeature",
               "com/norlelor/video/utils", "com/norlelor/video/crosswalkinterface", "com/norlelor/video/app/stub",
               "com/norlelor/video/app/epg/GalaApplication", "com/norlelor/video/app/epg/startup",
               "net/jaltador/small", "com/qualafen/crashreporter"]),
    ("player-sdk", ["com/norlelor/video/lib/share/sdk", "com/norlelor/sdk/player", "com/norlelor/sdk/ext/player",
                    "com/norlelor/playercore", "com/norvabex"]),
    ("share-ui", ["com/norlelor/video/lib/share/uikit2", "com/norlelor/video/lib/share/common",
                  "com/norlelor/video/lib/share/multiscreen", "com/norlelor/video/lib/share/flatbuffer"]),
    ("share-core", ["com/norlelor/video/lib/share"]),
    ("foundation", ["com/norlelor/video/lib/framework", "com/norlelor/sdk", "com/norlelor/cache",
                    "com/norlelor/image", "com/norlelor/imageprovider", "com/norlelor/cloudui", "com/norlelor/data",
                    "com/norlelor/report", "com/norlelor/task", "com/norlelor/tv/", "com/norlelor/appmanager",
                    "com/norlelor/universal/", "com/lordaza", "org/eclipse/paho", "okhttp3"]),
    ("api", ["com/norlelor/tvapi", "com/norlelor/universalapi", "com/norlelor/universalnd"]),
    ("player", ["com/norlelor/video/player", "com/norlelor/video/app/player"]),
    ("epg", ["com/norlelor/video/app/epg", "com/norlelor/video/widget", "com/norlelor/video/albumlist",
             "com/norlelor/video/webview", "com/norlelor/video/api"]),
]


def part_of(rel):
    for part, prefixes in PARTS:
        if any(rel.startswith(p) for p in prefixes):
            return part
    return "other"


def sources():
    out = []
    for d in ("src/main/java", "stubs"):
        for r, _, fs in os.walk(os.path.join(ROOT, d)):
            out += [os.path.relpath(os.path.join(r, f), ROOT) for f in fs if f.endswith(".java") and f.count(".") == 1]
    return sorted(out)


def classpath(build):
    cp_file = os.path.join(build, "classpath.txt")
    if not os.path.exists(cp_file):
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file], cwd=ROOT,
                       check=True, capture_output=True)
    # the AARs' jars, not build/classes: classes left there by an earlier build would hide missing ones
    aars = [os.path.join(r, f) for r, _, fs in os.walk(os.path.join(build, "aar")) for f in fs if f.endswith(".jar")]
    return os.pathsep.join([open(cp_file).read().strip()] + sorted(aars))


def javac(files, cp, out):
    lst = os.path.join(out, "srcs.txt")
    open(lst, "w").write("\n".join(files))
    r = subprocess.run(["javac", "-nowarn", "-proc:none", "-Xmaxerrs", "100000", "-encoding", "UTF-8", "-implicit:none",
                        "-d", os.path.join(out, "c"), "-cp", cp, "@" + lst], cwd=ROOT, capture_output=True, text=True)
    return r.stderr


def errors_by_file(log):
    errs = collections.defaultdict(list)
    lines = log.splitlines()
    for i, line in enumerate(lines):
        m = re.match(r"(\S+\.java):(\d+): error: (.*)", line)
        if m:
            errs[m.group(1)].append("%s: %s | %s" % (m.group(2), m.group(3), " ".join(
                l.strip() for l in lines[i + 1:i + 4] if l.strip().startswith(("symbol", "location")))))
    return errs


def main(args):
    build = os.path.abspath(args[args.index("--build") + 1]) if "--build" in args else os.path.join(ROOT, "target")
    gen = os.path.join(build, "generated-sources/aapt")
    genfiles = [os.path.join(r, f) for r, _, fs in os.walk(gen) for f in fs if f.endswith(".java")]
    cp = classpath(build)
    allsrc = sources()
    with tempfile.TemporaryDirectory() as out:
        if "--check" in args:
            prefix = args[args.index("--check") + 1]
            errs = errors_by_file(javac(allsrc + genfiles, cp, out))
            for f in sorted(errs):
                if prefix in f:
                    print(f)
                    for e in errs[f][:30]:
                        print("    " + e)
            print("%d files with errors under %s; %d in all" % (len([f for f in errs if prefix in f]), prefix, len(errs)))
            return
        cur = set(allsrc)
        while True:
            bad = set(errors_by_file(javac(sorted(cur) + genfiles, cp, out)))
            bad = {os.path.relpath(os.path.join(ROOT, b), ROOT) for b in bad}
            if not bad & cur:
                break
            cur -= bad
    bad = [f for f in allsrc if f not in cur]
    write(bad, allsrc)


def write(bad, allsrc):
    rel = lambda f: f.split("/", 3)[3] if f.startswith("src/main/java/") else f[len("stubs/"):]
    allrel = [rel(f) for f in allsrc]
    badrel = {rel(f) for f in bad}
    byp = collections.OrderedDict((p, []) for p, _ in PARTS + [("other", [])])
    for f in sorted(badrel):
        byp[part_of(f)].append(f)
    lines, rows = [], []
    for part, files in byp.items():
        if not files:
            continue
        entries, done = [], set()
        for f in files:
            if f in done:
                continue
            dirs = f.split("/")[:-1]
            pick = None
            for k in range(2, len(dirs) + 1):
                d = "/".join(dirs[:k])
                under = [x for x in allrel if x.startswith(d + "/")]
                if under and all(x in badrel and part_of(x) == part for x in under):
                    pick = d
                    break
            if pick:
                entries.append(pick + "/**")
                done.update(x for x in files if x.startswith(pick + "/"))
            else:
                entries.append(f)
                done.add(f)
        lines.append("            <!-- part %s: %d files -->" % (part, len(files)))
        lines += ["            <exclude>%s</exclude>" % e for e in entries]
        rows.append("| %s | %d of %d, not brought in yet |" % (part, len(files),
                                                                 len([x for x in allrel if part_of(x) == part])))
    pom = os.path.join(ROOT, "pom.xml")
    s = open(pom).read()
    s = re.sub(r"(<excludes>\n          *<!-- part|<excludes>\n)(.*?)(\n *</excludes>\n *</configuration>\n *</plugin>\n\n *<plugin>\n *<groupId>org.apache.maven.plugins</groupId>\n *<artifactId>maven-surefire-plugin)",
               lambda m: "<excludes>\n" + "\n".join(lines) + m.group(3), s, count=1, flags=re.S)
    open(pom, "w").write(s)
    readme = os.path.join(ROOT, "README.md")
    r = open(readme).read()
    r = re.sub(r"(\| part \| files out \|\n\| --- \| --- \|\n)(\|.*\|\n)*", lambda m: m.group(1) + "".join(x + "\n" for x in rows), r)
    open(readme, "w").write(r)
    print("%d files out of the build" % len(bad))


if __name__ == "__main__":
    main(sys.argv[1:])
