#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks each AAR copied into the given folder into a folder
# of its own and its classes into target/classes, then makes R for the app and every library with
# resources, and the resource package that Robolectric loads.
# Arguments: the folder of the copied AARs, the build folder (target).
set -euo pipefail
aars=$1
target=$2
base=$(cd "$(dirname "$0")" && pwd)

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
        || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res unzip
fi

mkdir -p "$target/classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}/
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -n "$(ls -A "${dir}res" 2>/dev/null)" ]; then
        res+=(-S "${dir}res")
        packages+=("$(grep -o 'package="[^"]*"' "${dir}AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
