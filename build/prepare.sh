#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, the test-only
# ones into target/test-classes), then runs Debian's aapt to make R for the app and its libraries,
# and the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
work="$target/aar-unpacked"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$work/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        androidx.test.*) classes="$target/test-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    case "$name" in androidx.test.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

packages+=(com.selrorex)  # the library part of the app (BaseVpnApplication) reads R from its own package
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$gen" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools" "$target/assets"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.selrorex.app
PROPS
