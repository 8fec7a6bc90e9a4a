#!/usr/bin/env bash
# Unpacks each aar that Maven copied into target/aar (target/aar-test for the tests' own): its classes go into
# the build's output, so that they are on every classpath. Then runs Debian's aapt over the app's resources and
# those of every aar: R for the app and for each library package (final ids), and the resource apk; and writes
# the config through which Robolectric finds both.
# Usage: aapt.sh <maven target folder>
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # <folder of aars> <classes folder>
    for aar in "$1"/*.aar; do
        local dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
        done
    done
}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res=()
packages=()
for dir in "$target"/aar/*/; do
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ralnodor.youji
PROPS
