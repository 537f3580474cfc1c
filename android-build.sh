#!/usr/bin/env bash
# Run by Maven (generate-sources): unzips each aar's classes into target/classes and has aapt
# make R for the app and each library (target/generated-sources/r) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/aar-res target/generated-sources/r
res=()
packages=com.google.android.exoplayer2.ui
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  packages+=:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)
  unzip -qo "$aar" classes.jar -d "target/aar-res/$name"
  unzip -qo "target/aar-res/$name/classes.jar" -d target/classes
  if unzip -qo "$aar" 'res/*' -d "target/aar-res/$name" 2>/dev/null; then
    res+=(-S "target/aar-res/$name/res")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -J target/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F target/garvevan.ap_
