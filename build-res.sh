#!/bin/sh
# Called by the pom with every AAR the build depends on: unpacks each into target/aar, its classes into
# target/classes, and has Debian's aapt make R (the app's and each library package's) and the resource apk,
# then tells Robolectric where the manifest and that apk are.
set -e
cd target
res="-S ../src/main/res" pkgs=""
for aar in "$@"; do
  d=aar/$(basename "$aar" .aar)
  mkdir -p "$d" classes
  (cd "$d" && jar xf "$aar")
  [ -f "$d/classes.jar" ] && (cd classes && jar xf "../$d/classes.jar")
  [ -d "$d/res" ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res --extra-packages "${pkgs#:}" \
  -J generated-sources/r -F nmx.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$PWD/nmx.apk" > test-classes/com/android/tools/test_config.properties
