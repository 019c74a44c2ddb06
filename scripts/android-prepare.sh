#!/usr/bin/env bash
# Build step for the Maven build (generate-sources): unpacks each AAR that Maven lists, puts its
# classes.jar and libs/*.jar on the class path (test-scope AARs on the test class path), merges
# the assets, and runs Debian's aapt over the app's resources and the AARs' resources, making R
# for com.misania.renter, com.braratro.framework and each AAR package, and the resources file
# that Robolectric reads.
# Usage: android-prepare.sh <build folder> <framework-res.apk>
set -euo pipefail
out=$1
framework=$2
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/assets" "$out/generated-sources/r"

res_args=()
packages="com.braratro.framework"
rm -rf "$out/assets"
mkdir -p "$out/assets"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$out/assets/"; fi
while read -r coords; do
    IFS=: read -r group artifact type version scope file <<< "$coords"
    dir="$out/aar/$group-$artifact-$version"
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$file" -d "$dir"
        touch "$dir/.unpacked"
    fi
    target="$out/classes"
    [ "$scope" = test ] && target="$out/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # unzip answers 11 when a jar holds nothing but META-INF.
        if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
    done
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$package"
    fi
    if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$out/assets/"; fi
done < <(sed -n 's/^ *\([^ ]*:aar:[^ ]*\.aar\).*/\1/p' "$out/aars.txt")

rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A "$out/assets" -I "$framework" -J "$out/generated-sources/r" --extra-packages "$packages" \
    -F "$out/resources.ap_"
# Each R.java carries about a megabyte of comments; without them it compiles much faster.
find "$out/generated-sources/r" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs'
