#!/usr/bin/env bash
# Unpacks each AAR, puts its classes in target/classes, makes R for the app and for each AAR with
# Debian's aapt, and tells Robolectric where the build's manifest, resources and assets are.
# Usage: aapt.sh <src/main> <folder of the AAR files> <framework-res.apk> <target>
set -euo pipefail
main=$1 aars=$2 framework=$3 target=$4
args=(-S "$main/res") packages=()
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$aars"/*.aar; do
  aar="${file%.aar}"
  rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" "${args[@]}" -A "$main/assets" \
  -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$main/assets
android_custom_package=com.app.foundmychild.fmc
PROPS
