#!/bin/sh
# Debian's aapt step (no Gradle here): unpacks each aar into target/classes, writes R for the app
# and every library package, the resource package and the test_config.properties Robolectric reads.
set -e
cd target
res= pkgs=
for aar in aar/*.aar; do
  dir=libs/$(basename "$aar" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ ! -d "$dir/res" ] || res="$res -S $dir/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p r classes/com/android/tools
aapt package -f --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -m -J r --extra-packages "${pkgs#:}" -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/resources.ap_" \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" > classes/com/android/tools/test_config.properties
