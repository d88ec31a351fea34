#!/usr/bin/env bash
# Unpacks the aar dependencies (classes onto the class path, res to aapt), then runs Debian's aapt to make
# the R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1 gen=$2
res=() packages=com.cylatra.base
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --custom-package com.cylatra.ui --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cylatra.ui
PROPS
