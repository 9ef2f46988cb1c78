#!/usr/bin/env bash
# Runs at generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their classes
# on the class path, makes every R and the resource package with Debian's aapt, and tells Robolectric
# where they are. com.calbedor.R is a given source file: no R is made for that package.
set -euo pipefail
base=$1
target=$base/target
res=(-S "$base/src/main/res")
packages=()
mkdir -p "$target/classes" "$target/gen" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$target/classes/META-INF"
aapt package -f -m -J "$target/gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/jobdroid.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/jobdroid.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.alrevel.jobdroid
EOF
