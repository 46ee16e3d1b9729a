#!/usr/bin/env bash
# Runs in generate-sources (maven-antrun-plugin), after maven-dependency-plugin:copy-dependencies put every AAR
# into target/aar-files/.
#  1. unpack each AAR (classes.jar, libs/*.jar, R.txt, AndroidManifest.xml, res/) to target/aar/<name>/
#  2. extract all AAR classes into target/classes (so they are on every compile and test class path)
#  3. aapt (v1, Debian) compiles app res + all AAR res into target/android/resources.ap_ and writes R.java for the
#     app package and for every library package that has resources (same ids everywhere).
# usage: tools/android-res.sh <project basedir>
set -euo pipefail
cd "$1"
FILES=target/aar-files
AAR=target/aar
CLASSES=target/classes
GEN=target/generated-sources/r
OUT=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$AAR" "$CLASSES" "$OUT"
for f in "$FILES"/*.aar; do
  n=$(basename "$f" .aar); d="$AAR/$n"
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" 'classes.jar' 'R.txt' 'AndroidManifest.xml' 'res/*' 'libs/*.jar' -d "$d" 2>/dev/null || [ $? -eq 11 ]   # 11 = some names not matched
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
    done
    touch "$d/.unpacked"
  fi
done
if [ "${AAPT1_COMPAT:-1}" = 1 ]; then
  need=0; for d in "$AAR"/*/; do [ -d "$d/res" ] && [ ! -f "$d/.compat" ] && need=1; done
  if [ $need = 1 ]; then
    AAPT1_STRIPPED_JSON="$OUT/stripped-attrs.json" python3 "$(dirname "$0")/aapt1-compat.py" "$AAR"/*/res
    for d in "$AAR"/*/; do touch "$d/.compat"; done
  fi
fi
rm -rf "$GEN" "$OUT/aapt-r"; mkdir -p "$GEN" "$OUT/aapt-r"
S=(-S src/main/res)
for d in "$AAR"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && S+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${S[@]}" \
  -J "$OUT/aapt-r" -F "$OUT/resources.ap_" --output-text-symbols "$OUT" ${AAPT_EXTRA_ARGS:-}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
python3 "$(dirname "$0")/r-gen.py" "$OUT/R.txt" "$OUT/stripped-attrs.json" "$AAR" "$GEN" "$APP_PKG"
echo "aapt: $(( ${#S[@]} / 2 )) res dirs"
