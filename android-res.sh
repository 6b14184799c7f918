#!/usr/bin/env bash
# Run by Maven (exec plugin, generate-sources) after dependency:copy-dependencies has put every AAR into target/aars.
# Unpacks the AARs' classes into target/classes, links app + AAR resources with aapt (R.java for every package
# that has resources, plus target/app.ap_), and tells Robolectric where the manifest and resource APK are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}
rm -rf "$T/aar" "$T/classes" "$T/generated-sources/r"     # start fresh: no stale library classes or R files
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() assets=() pkgs=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
rm -rf "$T/aars"                                            # copy-dependencies refills it next build
if [ -d src/main/assets ]; then assets=(-A src/main/assets "${assets[@]}"); fi
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "com.manage.lib:$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/app.ap_"
printf '%s\n' "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" "android_resource_apk=$T/app.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
