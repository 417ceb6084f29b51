#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources), run by exec-maven-plugin:
# puts the classes of each AAR that Maven copied into target/aar/main into target/classes, as an
# app build merges its libraries (test-scoped AARs, in target/aar/test, into target/test-classes),
# and compiles the app's and the AARs' res with Debian's aapt into R.java (for the app's package
# and each library's) and the resource APK that Robolectric loads.
set -euo pipefail
aars=$1
target=$2
unpack() {
    dir=${1%.aar}
    rm -rf "$dir"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    fi
}
for aar in "$aars"/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done
res=()
packages=()
for aar in "$aars"/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    if [ -d "$dir/res" ]; then
        # This aapt reads <item type="id"/> but not the short <id/> form that some AARs use.
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(grep -o -m1 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
mkdir -p "$target/generated-sources/r" "$target/manifest"
# This aapt knows the framework attributes of Android 10, which has no specialUse service type:
# its copy of the manifest goes without the type; Robolectric reads the whole one.
sed -E 's/android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml \
    > "$target/manifest/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
    -M "$target/manifest/AndroidManifest.xml" -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
