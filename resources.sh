#!/usr/bin/env bash
# Unpacks the aars, puts their classes on the class paths and runs aapt for R and the resource package.
set -euo pipefail
cd "$(dirname "$0")"
t=target; rm -rf $t/aar/x; mkdir -p $t/aar/x $t/classes $t/test-classes $t/generated-sources/r $t/generated-test-resources/com/android/tools
res=(); pkgs=()
for kind in app test; do
  for a in $t/aar/$kind/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
    out=$t/classes; [ $kind = test ] && out=$t/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'; done
    if [ $kind = app ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mibenix.squirrel.lovemagicr\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/generated-test-resources/com/android/tools/test_config.properties
