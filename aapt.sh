#!/bin/bash
# Called by maven-antrun-plugin (generate-sources) with every AAR dependency as argument: puts the
# AARs' classes into target/classes, links their res/ with src/main/res into target/app.apk (which
# Robolectric loads, see test_config.properties) and compiles the R classes into target/classes.
set -e
# classes are wiped too, so that javac recompiles code that inlined R ids of an earlier run
rm -rf target/aar target/r target/classes target/test-classes && mkdir -p target/aar target/r target/classes
S=() P=
for a in "$@"; do
  d=target/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi; done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"); fi
done
# aapt v1 knows no <id name=..> (aapt2 syntax) and no android:lStar (API 31; framework-res is API 29)
find target/aar -path '*/res/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
aapt package -f -m --auto-add-overlay --extra-packages "${P#:}" -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${S[@]}" -J target/r -F target/app.apk
javac -d target/classes $(find target/r -name R.java)
