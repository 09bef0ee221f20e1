#!/bin/bash
# Maven puts no AAR on a class path: this unpacks the AARs that the build copied to target/test-aars
# (those also in target/aars are the app's), puts their classes in target/classes or
# target/test-classes, compiles the app's resources with theirs through Debian's aapt (R for the
# app and each AAR package) and points Robolectric at the result.
set -e
t=$PWD/target
res="-S src/main/res"
pkgs=
for aar in "$t"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar/$name
    mkdir -p "$d" "$t/classes" "$t/test-classes"
    unzip -qo "$aar" -d "$d"
    if [ ! -f "$t/aars/$name.aar" ]; then
        unzip -qo "$d/classes.jar" -d "$t/test-classes" -x 'META-INF/*'
        continue
    fi
    unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
    [ -d "$d/res" ] && res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "${pkgs#:}"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.demo.readnfc
PROPS
