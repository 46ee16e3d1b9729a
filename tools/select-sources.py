#!/usr/bin/env python3
"""Copy src/main/java into target/selected-sources, less the first-commit files that the build leaves out
for now (tools/left-out.txt: one path under src/main/java a line, or a folder ending in '/'; '#' starts a comment).
Kotlin and javac compile the copy. usage: select-sources.py <project basedir>"""
import os, shutil, sys
base = sys.argv[1]
src = os.path.join(base, 'src/main/java')
out = os.path.join(base, 'target/selected-sources')
out_list = [l.split('#')[0].strip() for l in open(os.path.join(base, 'tools/left-out.txt'))]
out_list = [l for l in out_list if l]
def left_out(rel):
    return any(rel == p or (p.endswith('/') and rel.startswith(p)) for p in out_list)
shutil.rmtree(out, ignore_errors=True)
kept = 0
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if left_out(rel):
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        # a fresh copy (new time) makes javac recompile every class: R's ids are inlined constants
        shutil.copyfile(os.path.join(root, f), os.path.join(out, rel))
        kept += 1
print('select-sources: %d files compiled, %d paths left out (tools/left-out.txt)' % (kept, len(out_list)))
