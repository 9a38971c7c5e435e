#!/usr/bin/env bash
# Packages src/main/res, src/main/assets and the res/ of every unpacked AAR with Debian's aapt (v1),
# puts their classes in target/classes, writes R.java for every R package that the code imports and for each AAR's own package, and tells
# Robolectric where the result is (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
out=target
framework=/usr/share/android-framework-res/framework-res.apk
# R packages that the app's own code imports.
packages=com.altavan.akasodv.common:com.altavan.akasodv.device:com.altavan.akasodv.home:com.altavan.akasodv.mine
packages=$packages:com.altavan.akasodv.photo:com.altavan.akasodv.clip:com.pelvovik:com.dalrivio.camera
packages=$packages:com.dalrivio.lite:com.dalrivio.publik:com.sr.uisdk:com.alvaza.keyword:com.soldaro.alert

rm -rf "$out/aar-res" "$out/generated-sources/r" "$out"/aar/*/
mkdir -p "$out/aar-res" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
res_args=()
for file in "$out"/aar/*.aar; do
  name=$(basename "$file" .aar)
  aar=$out/aar/$name
  mkdir -p "$aar" && (cd "$aar" && jar xf "$base/$file")
  # The AAR's classes go where the compilers and the tests look first.
  if [ -f "$aar/classes.jar" ]; then (cd "$out/classes" && jar xf "$base/$aar/classes.jar"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  [ -d "$aar/res" ] || continue
  # The support library's resources are androidx.core's under their old names: only its classes count.
  [ "$name" = support-compat ] && continue
  cp -r "$aar/res" "$out/aar-res/$name"
  # Newer build tools write three spellings that aapt v1 does not read: turn them into its own.
  find "$out/aar-res/$name" -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' \
    -e 's|"@id/|"@+id/|g' {} +
  res_args+=(-S "$out/aar-res/$name")
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$packages" \
  -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.altavan.akasodv
PROPS
