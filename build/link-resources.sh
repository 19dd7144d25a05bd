#!/usr/bin/env bash
# Run by Maven (generate-sources) after it lists the AARs in target/aar/*.txt: puts their classes
# on the class paths and links their resources with the app's through Debian's aapt, writing R.java
# for free.ducting and for each AAR package, and the linked resources that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
t=$root/target
mkdir -p "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
# unpack each AAR listed for a class path (main or test) under target/aar/NAME/, and its classes
# into that class path's folder
unpack() {
    local out=$t/aar/$(basename "$1" .aar)
    rm -rf "$out" && unzip -qo "$1" -d "$out"
    if [ -f "$out/classes.jar" ]; then unzip -qo "$out/classes.jar" -d "$2"; fi
    echo "$out"
}
for file in $(tr ':' ' ' < "$t/aar/test.txt"); do unpack "$file" "$t/test-classes" > /dev/null; done
for file in $(tr ':' ' ' < "$t/aar/main.txt"); do
    aar=$(unpack "$file" "$t/classes")
    [ -d "$aar/res" ] || continue
    # aapt v1 does not know the aapt2 shorthand <id name=".."/>
    (grep -rlZ '<id name=' "$aar/res" || true) | xargs -0r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=free.ducting
END
