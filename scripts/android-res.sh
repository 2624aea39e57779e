#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the support AARs (their classes into target/classes,
# their res/ for aapt), makes R and the resource table with aapt, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aars/x"

res_args=()
packages=com.daldato.notify.ui
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aars/x/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder
PROPS
