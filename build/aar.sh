#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar, puts its classes.jar into target/classes,
# and runs aapt once over the app's res/ and every AAR's res/ (R classes for all of them).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/empty-sourcepath" "$target/aar-x"
resdirs=()
pkgs=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
rm -rf "$target/classes/META-INF"
# Robolectric's own AARs (androidx.test) go on the test class path only.
mkdir -p "$target/test-classes"
for aar in "$target"/test-aar/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar-x/test-$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); }
  (cd "$target/test-classes" && jar xf "$dir/classes.jar")
done
rm -rf "$target/test-classes/META-INF"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
