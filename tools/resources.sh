#!/bin/sh
# Android resource step of the Maven build (run from pom.xml in generate-sources):
# unzips the AARs that copy-dependencies put in target/aars, puts their classes.jar into
# target/classes, has Debian's aapt make R for this app, org.renletro and each library package,
# and writes the test_config.properties that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
top=$(pwd)
mkdir -p target/aar target/classes/com/android/tools target/generated-sources/r
res=""
pkgs="org.renletro"
for f in target/aars/*.aar; do
    d=target/aar/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -q -o "$f" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d target/classes -x 'META-INF/*'; fi
    fi
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
done
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res $res $assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F target/resources.ap_
{
    echo "android_resource_apk=$top/target/resources.ap_"
    echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
    if [ -d src/main/assets ]; then echo "android_merged_assets=$top/src/main/assets"; fi
} > target/classes/com/android/tools/test_config.properties
