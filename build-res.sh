#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes onto target/classes), then has
# Debian's aapt make R (app and AAR packages) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
framework="$1"
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res=()
packages=()
for dir in target/aar/*/; do
    (cd "$dir" && unzip -qo ./*.aar)
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 rejects <id name="x"/> in values files
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" -A src/main/assets -J target/generated-sources/r \
    -F target/resources.ap_ ${extra:+--extra-packages "$extra"}
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.brarevan.heart_rate_monitor_newui
EOF
