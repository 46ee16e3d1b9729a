#!/usr/bin/env python3
"""Rewrite AAPT2-only syntax in unpacked AAR res/ dirs so Debian's aapt (v1, API 29 framework) accepts them.
usage: aapt1-compat.py <res dir>...   (edits files in place: run it on the extracted copies under target/ only)
 - <id name="x"/>                       -> <item type="id" name="x"/>
 - <attr format=".." name="android:x"/> -> <attr name="android:x"/>     (aapt1: 'has already been defined')
 - <macro name="m">v</macro> removed; every @macro/m replaced by v
 - <dimen name="x">30%</dimen>          -> <item name="x" type="dimen" format="fraction">30%</item>
 - "@id/x" outside values/              -> "@+id/x"                     (aapt1 fails on forward references)
 - <attr name="android:lStar"/> (API 31) removed from declare-styleables; r-gen.py puts it back into R
 - res dirs qualified -v30 and higher deleted (they use API 30+ framework symbols such as
   @android:color/system_neutral1_600); resources defined only there get stub values in
   values/aapt1-stubs.xml, so every R field that library code references exists
"""
import shutil, json
# android: attributes newer than API 29 that AndroidX declare-styleables use; ids from android-all's android.R$attr
NEW_ANDROID_ATTRS = {'lStar': 0x01010647}
import re, sys, os
dirs = sys.argv[1:]
MAX_API = int(os.environ.get('AAPT1_MAX_API', '29'))
dropped = 0
STUB = {'color': '<color name="%s">#00000000</color>', 'dimen': '<dimen name="%s">0dp</dimen>',
        'style': '<style name="%s"/>', 'string': '<string name="%s"></string>', 'bool': '<bool name="%s">false</bool>',
        'integer': '<integer name="%s">0</integer>', 'drawable': '<drawable name="%s">#00000000</drawable>'}
def names_in(d):
    """(type, name) of the resources a res/<dir> defines"""
    out = set(); base = os.path.basename(d).split('-')[0]
    for f in os.listdir(d):
        p = os.path.join(d, f)
        if base == 'values':
            for t, n in re.findall(r'<(\w+)\s+name="([^"]+)"', open(p, encoding='utf-8').read()):
                if t in ('item', 'declare-styleable', 'attr', 'public', 'enum', 'flag', 'eat-comment'): continue
                out.add((({'string-array': 'array', 'integer-array': 'array'}).get(t, t), n))
        else:
            out.add((base, f.split('.')[0]))
    return out
for d in dirs:
    keep, drop = set(), set()
    for sub in os.listdir(d):
        m = re.search(r'-v(\d+)$', sub)
        (drop if m and int(m.group(1)) > MAX_API else keep).update(names_in(os.path.join(d, sub)))
    stubs = [STUB[t] % n for t, n in sorted(drop - keep) if t in STUB]
    for sub in os.listdir(d):
        m = re.search(r'-v(\d+)$', sub)
        if m and int(m.group(1)) > MAX_API:
            shutil.rmtree(os.path.join(d, sub)); dropped += 1
    if stubs:
        os.makedirs(os.path.join(d, 'values'), exist_ok=True)
        open(os.path.join(d, 'values', 'aapt1-stubs.xml'), 'w').write('<resources>\n' + '\n'.join(stubs) + '\n</resources>\n')
        print('aapt1-compat: %s: %d stubs for resources defined only in -v%d+ dirs' % (d, len(stubs), MAX_API + 1))
files = [os.path.join(r, f) for d in dirs for r, _, fs in os.walk(d) for f in fs if f.endswith('.xml')]
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
macros = {}
texts = {}
for f in files:
    t = open(f, encoding='utf-8').read()
    texts[f] = t
    if '<macro' in t:
        for n, v in macro_re.findall(t):
            macros[n] = v.strip()
def expand(v, depth=0):
    return re.sub(r'@macro/([\w.]+)', lambda m: expand(macros[m.group(1)], depth + 1) if depth < 10 else m.group(0), v)
stripped = {}   # styleable -> {attr: id}; re-added to R by r-gen.py
def strip_new_attrs(t):
    def styleable(m):
        body = m.group(2)
        for a, i in NEW_ANDROID_ATTRS.items():
            pat = r'\s*<attr\s+name="android:%s"\s*/>' % a
            if re.search(pat, body):
                body = re.sub(pat, '', body); stripped.setdefault(m.group(1), {})[a] = i
        return m.group(0)[:m.start(2) - m.start(0)] + body + '</declare-styleable>'
    return re.sub(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', styleable, t, flags=re.S)
changed = 0
for f, t in texts.items():
    o = t
    if '/values' in f:
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")', r'\1\2', t)
        t = macro_re.sub('', t)
        t = strip_new_attrs(t)
        t = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    else:
        t = re.sub(r'"@id/', '"@+id/', t)
    if '@macro/' in t:
        t = re.sub(r'@macro/([\w.]+)', lambda m: expand(macros.get(m.group(1), m.group(0))), t)
    if t != o:
        open(f, 'w', encoding='utf-8').write(t); changed += 1
out = os.environ.get('AAPT1_STRIPPED_JSON')
if out:
    old = json.load(open(out)) if os.path.exists(out) else {}
    for k, v in stripped.items(): old.setdefault(k, {}).update(v)
    json.dump(old, open(out, 'w'))
print(f'aapt1-compat: stripped API>29 attrs {stripped};  dropped {dropped} dirs qualified above v{MAX_API}; {len(files)} xml files, {changed} rewritten, {len(macros)} macros expanded')
