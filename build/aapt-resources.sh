#!/bin/bash
# Android resource step for a Maven build without Gradle/SDK (runs in generate-sources).
#  - unpacks every AAR that Maven resolved (lists written by dependency:build-classpath)
#  - puts each AAR's classes.jar (+ libs/*.jar) into target/classes (compile scope)
#    or target/test-classes (test scope), so javac and surefire see them
#  - compiles src/main/res + all compile-scope AAR res (and assets) with Debian's aapt (aapt1) into
#    target/resources.ap_ and generates R.java for the app and every library package
#  - writes com/android/tools/test_config.properties for Robolectric's binary resources mode
set -euo pipefail
target=$1          # ${project.build.directory}
app_package=$2     # android package of the app
basedir=$(cd "$target/.." && pwd)
manifest=$basedir/src/main/AndroidManifest.xml
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$target/aars" "$target/generated-sources/r" "$target/generated-test-resources/robolectric"
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=(-S "$basedir/src/main/res" -S "$basedir/stubs/res")
packages=()
n=0

# $1 = file with ':'-separated AAR paths, $2 = where their classes go, $3 = yes if resources count
unpack() {
  local list=$1 classes=$2 with_res=$3 aar dir jar pkg
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    # numbered: android.arch.core:runtime and android.arch.lifecycle:runtime are both runtime-1.1.1.aar
    n=$((n + 1))
    dir=$target/aars/$(printf %03d $n)-$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit code 11 = nothing left to extract (e.g. support-v4's empty umbrella classes.jar)
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ "$with_res" = yes ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      [ -d "$dir/assets" ] && res_args+=(-A "$dir/assets")   # e.g. the date picker's fonts/Roboto-Medium.ttf
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && [ "$pkg" != "$app_package" ] && packages+=("$pkg")
    fi
  done
}
unpack "$target/aars-main.txt" "$target/classes" yes
unpack "$target/aars-test.txt" "$target/test-classes" no

extra=$(IFS=:; echo "${packages[*]}")
"$aapt" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cfg=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
