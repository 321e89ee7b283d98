#!/bin/bash
# Maven's generate-sources step: unpacks the AARs that copy-dependencies put under target/aars,
# puts their classes on the class path and links the app's resources with theirs through aapt.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=
for aar in $(cd aars && find . -name '*.aar' | sort); do
    dir=aar/${aar%.aar}
    mkdir -p "$dir"
    unzip -qo "aars/$aar" -d "$dir"
    case $aar in ./androidx/*) classes=test-classes ;; *) classes=classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $classes; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
done
mkdir -p generated-sources/r test-classes/com/android/tools tmp
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../src/main/AndroidManifest.xml \
    "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/app.ap_
android_custom_package=com.valvilix.app.stupidcalculator
END
