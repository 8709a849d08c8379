#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and runs aapt: R.java for the app and the libraries, and
# the resource apk that Robolectric reads. Run by Maven in generate-sources (pom.xml).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/android-prep.stamp
GEN=$T/generated-sources/r

if [ -f "$STAMP" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res src/main/assets $T/aars-compile.txt $T/aars-test.txt -newer "$STAMP" 2>/dev/null | head -1)" ] \
    && [ -d $T/classes/android/support/v7/app ]; then
  exit 0
fi

unpack() { # $1: list file, $2: class folder, $3: folder of the unpacked AARs
  mkdir -p "$2" "$3"
  local n=0
  tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    local d="$3/$n-$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" || true
    done
    echo "$d"
  done
}

unpack $T/aars-compile.txt $T/classes $T/aars > $T/aar-dirs.txt
# AARs that only the tests bring (androidx.test's monitor, espresso's idling resource)
grep -v -x -F -f <(tr ':' '\n' < $T/aars-compile.txt) <(tr ':' '\n' < $T/aars-test.txt) | paste -sd: > $T/aars-testonly.txt || true
unpack $T/aars-testonly.txt $T/test-classes $T/aars-test > /dev/null

RES=()
PKGS=()
while read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < $T/aar-dirs.txt

rm -rf "$GEN" && mkdir -p "$GEN"
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$GEN" -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ralsato.transport
PROPS
touch "$STAMP"
