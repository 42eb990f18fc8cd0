#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: every resource in res/ pinned to the id that a
given R class (com.norlelor.video.R, app.player.R, lib.share.R) holds for it, or, when no given R names
it, to a free id that no given R uses. Pins already in public.xml stay. Run after adding resources:
    python3 .ci/pin_resources.py
"""
import glob
import os
import re
import xml.etree.ElementTree as ET

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
RES = os.path.join(ROOT, "src/main/res")
GIVEN = ["com/norlelor/video/R.java", "com/norlelor/video/app/player/R.java", "com/norlelor/video/lib/share/R.java"]
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "array": "array",
              "string-array": "array", "integer-array": "array", "bool": "bool", "integer": "integer",
              "attr": "attr", "plurals": "plurals", "fraction": "fraction"}


def given_ids():
    ids = {}
    for path in GIVEN:
        cls = None
        for line in open(os.path.join(ROOT, "src/main/java", path)):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                cls = m.group(1)
                continue
            m = re.match(r"\s*(?:public static final int )?(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
            if m and cls != "styleable":
                ids[(cls, m.group(1))] = int(m.group(2), 0)
    return ids


def res_names():
    names = set()
    used_ids = set()
    for d in sorted(os.listdir(RES)):
        rtype = d.split("-")[0]
        for f in sorted(glob.glob(os.path.join(RES, d, "*"))):
            text = open(f, encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            used_ids.update(re.findall(r"@\+id/(\w+)", text))
            if rtype != "values":
                names.add((rtype, os.path.basename(f).split(".")[0]))
                continue
            if os.path.basename(f) == "public.xml":
                continue
            for el in ET.parse(f).getroot().iter():
                name = el.get("name")
                if not name or ":" in name:
                    continue
                if el.tag == "item" and el.get("type"):
                    names.add((el.get("type"), name))
                elif el.tag in VALUE_TAGS:
                    names.add((VALUE_TAGS[el.tag], name.replace(".", "_") if el.tag != "style" else name))
    for i in used_ids:
        names.add(("id", i))
    return names, used_ids


def main():
    given = given_ids()
    pub = os.path.join(RES, "values/public.xml")
    pins = {}
    if os.path.exists(pub):
        for el in ET.parse(pub).getroot():
            pins[(el.get("type"), el.get("name"))] = int(el.get("id"), 0)
    names, _ = res_names()
    taken = set(given.values()) | set(pins.values())
    type_ids = {}
    for (t, _), v in list(given.items()) + list(pins.items()):
        type_ids[t] = v >> 16
    out = {}
    for key in sorted(names):
        t, n = key
        rname = n.replace(".", "_")
        if (t, rname) in given:
            out[key] = given[(t, rname)]
        elif key in pins:
            out[key] = pins[key]
        else:
            if t not in type_ids:
                type_ids[t] = max([0x7f0c] + list(type_ids.values())) + 1
            v = max([type_ids[t] << 16] + [x + 1 for x in taken if x >> 16 == type_ids[t]])
            out[key] = v
            taken.add(v)
    with open(pub, "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by .ci/pin_resources.py: each resource '
                'pinned to the id that a given R holds, or to a free one. -->\n<resources>\n')
        for (t, n), v in sorted(out.items(), key=lambda x: x[1]):
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v))
        f.write("</resources>\n")
    with open(os.path.join(RES, "values/ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- aapt v1: an id pinned in public.xml must be '
                'declared in values too. -->\n<resources>\n')
        for (t, n) in sorted(out):
            if t == "id":
                f.write('    <item type="id" name="%s"/>\n' % n)
        f.write("</resources>\n")


if __name__ == "__main__":
    main()
