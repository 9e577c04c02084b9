#!/usr/bin/env python3
"""Build step (Maven generate-sources): the AARs' classes and the app's resources.

1. Unpacks every AAR that Maven copied to target/aars (target/test-aars for the test ones): its
   classes.jar and libs/*.jar go into target/classes (target/test-classes), its res/ into
   target/aar-res, rewritten where Debian's aapt (v1) can't read aapt2-era XML.
2. Pins the hand-written R constants (com/torlania/cloud/R.java, com/meltezo/adsdkgroup/R.java)
   in target/generated-res/values/public.xml for every name that res/ or an AAR defines, and
   declares every R.id name and every @+id once as an id value.
3. Runs aapt: the resource apk for Robolectric, R.txt, and the R classes of the libraries (the AARs'
   packages and those the code names that nobody ships). The app's own R is hand-written source,
   so aapt's com/torlania/cloud/R.java and com/meltezo/adsdkgroup/R.java are dropped.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.sax.saxutils import escape

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(BASE, "target")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
HAND_R = ["src/main/java/com/torlania/cloud/R.java", "src/main/java/com/meltezo/adsdkgroup/R.java"]
SOURCE_R = ["com/torlania/cloud/R.java", "com/meltezo/adsdkgroup/R.java"]
# R classes the code names that no library ships: a real app build generates them from the merged resources
MISSING_R = ["com.norvabex.sspsdk", "com.heytap.msp.mobad.api", "com.kwad.sdk", "com.android.base", "com.qq.e", "com.czhj.sdk.common"]
VALUE_TYPES = {"string", "color", "dimen", "bool", "integer", "style", "attr", "array", "string-array",
               "integer-array", "plurals", "declare-styleable", "id", "drawable", "fraction"}


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def unpack_aars(src, classes_out):
    """Returns [(package, res_dir)] of the AARs found below src."""
    found = []
    for aar in sorted(glob.glob(os.path.join(src, "*", "*.aar"))):
        name = os.path.splitext(os.path.basename(aar))[0]
        with zipfile.ZipFile(aar) as z:
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar = os.path.join(T, "aar-jars", name + "-" + os.path.basename(entry))
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, "wb") as f:
                        f.write(z.read(entry))
                    with zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            if (not c.startswith("META-INF/") or c.endswith(".kotlin_module")) and not c.endswith("/"):
                                j.extract(c, classes_out)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if res:
                out = os.path.join(T, "aar-res", name)
                for e in res:
                    dest = os.path.join(out, e[len("res/"):])
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = z.read(e)
                    if e.endswith(".xml"):
                        data = fix_xml(data.decode("utf-8")).encode("utf-8")
                    with open(dest, "wb") as f:
                        f.write(data)
                found.append((pkg, out))
    return found


def fix_xml(text):
    """aapt v1 can't read some aapt2-era AAR XML."""
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
    return text


def defined_names(res_dirs):
    """{type: set(names)} defined in the resource folders, plus the set of @+id names."""
    names, plus_ids = {}, set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, "*", "*")):
            folder = os.path.basename(os.path.dirname(path)).split("-")[0]
            base = os.path.basename(path).split(".")[0]
            text = open(path, encoding="utf-8", errors="replace").read() if path.endswith(".xml") else ""
            plus_ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
            if folder != "values":
                names.setdefault(folder, set()).add(base)
                continue
            for tag, attrs in re.findall(r'<([a-z-]+)\s([^>]*?)/?>', text):
                m = re.search(r'\bname="([^"]+)"', attrs)
                if not m or tag not in VALUE_TYPES and tag != "item":
                    continue
                t = tag
                if tag == "item":
                    tm = re.search(r'\btype="([^"]+)"', attrs)
                    if not tm:
                        continue
                    t = tm.group(1)
                t = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(t, t)
                if t == "attr" and m.group(1).startswith("android:"):
                    continue
                names.setdefault(t, set()).add(m.group(1).replace(".", "_"))
    return names, plus_ids


def hand_written_r():
    """{type: {name: value}} of the hand-written R classes (int constants only)."""
    consts = {}
    for rel in HAND_R:
        path = os.path.join(BASE, rel)
        if not os.path.exists(path):
            continue
        cls = None
        for line in open(path, encoding="utf-8"):
            m = re.match(r'\s*public static (?:final )?class (\w+)', line)
            if m:
                cls = m.group(1)
                continue
            m = re.match(r'\s*(?:public )?static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line) \
                or re.match(r'\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
            if m and cls:
                consts.setdefault(cls, {}).setdefault(m.group(1), int(m.group(2), 0))
    return consts


def write_generated_res(out, res_dirs):
    names, plus_ids = defined_names(res_dirs)
    consts = hand_written_r()
    value_ids = names.get("id", set())
    xml_names = {}
    for res in res_dirs:  # style names map back from "_" to the "." of the XML name
        for path in glob.glob(os.path.join(res, "values*", "*.xml")):
            for n in re.findall(r'<style\s[^>]*?name="([^"]+)"', open(path, encoding="utf-8").read()):
                xml_names[n.replace(".", "_")] = n
    pins, ids = [], []
    for t, entries in sorted(consts.items()):
        if t == "styleable":
            continue
        for n, v in sorted(entries.items(), key=lambda e: e[1]):
            if t == "id" or n in names.get(t, ()):
                pins.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, xml_names.get(n, n) if t == "style" else n, v))
    for n in sorted(set(consts.get("id", {})) | plus_ids):
        if n not in value_ids:
            ids.append('  <item type="id" name="%s"/>' % escape(n))
    values = os.path.join(fresh(out), "values")
    os.makedirs(values)
    with open(os.path.join(values, "public.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(pins))
    with open(os.path.join(values, "ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(ids))


def main():
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    for d in ("aar-res", "aar-jars"):
        fresh(os.path.join(T, d))
    aars = unpack_aars(os.path.join(T, "aars"), classes)
    unpack_aars(os.path.join(T, "test-aars"), os.path.join(T, "test-classes"))

    gen_res = os.path.join(T, "generated-res")
    res_dirs = [APP_RES] + [r for _, r in aars]
    write_generated_res(gen_res, res_dirs)

    gen = fresh(os.path.join(T, "aapt-gen"))
    rtxt = fresh(os.path.join(T, "r-txt"))
    apk = os.path.join(T, "resources.ap_")
    packages = sorted({p for p, _ in aars} | set(MISSING_R))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", gen_res]
    for r in res_dirs:
        if os.path.isdir(r):
            cmd += ["-S", r]
    cmd += ["--extra-packages", ":".join(packages), "-J", gen, "--output-text-symbols", rtxt, "-F", apk]
    subprocess.run(cmd, check=True)

    r_out = fresh(os.path.join(T, "generated-sources", "r"))
    for path in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        rel = os.path.relpath(path, gen)
        if rel not in SOURCE_R:
            os.makedirs(os.path.dirname(os.path.join(r_out, rel)), exist_ok=True)
            shutil.copy(path, os.path.join(r_out, rel))

    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.torlania.cloud\n"
                % (MANIFEST, apk))


if __name__ == "__main__":
    main()
