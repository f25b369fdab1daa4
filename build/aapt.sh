#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class paths and makes R.java and the resource APK (target/app.ap_) with aapt.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
packages=""
res_args=()

# $1: folder of copied .aar files; $2: folder that receives their classes
unpack() {
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        d=$t/unpacked/$(basename "$aar" .aar)
        rm -rf "$d" && mkdir -p "$d" "$2"
        (cd "$d" && jar xf "$aar")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && (cd "$2" && jar xf "$j")
        done
        rm -rf "$2/META-INF"
        [ "$2" = "$t/classes" ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 reads <id name="x"/> in values only as <item type="id" name="x"/>.
            find "$d/res" -name '*.xml' -path '*values*' -exec \
                sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res_args+=(-S "$d/res")
        fi
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        packages="$packages${packages:+:}$p"
    done
}

unpack "$t/aar" "$t/classes"
unpack "$t/aar-test" "$t/test-classes"

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    --extra-packages "$packages" \
    -J "$t/generated-sources/r" -F "$t/app.ap_"
