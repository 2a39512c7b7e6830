#!/bin/sh
# Unpacks the Android archives that Maven copied to target/aar (classes into target/classes,
# androidx.test into target/test-classes) and runs aapt on src/main/res with the libraries' res/
# to write R.java (app and library packages) and the resource APK target/stats.ap_ for Robolectric.
set -e
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES="-S src/main/res"
PKGS=""
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    case "$name" in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES="$RES -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        PKGS="$PKGS${PKGS:+:}$pkg"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $RES \
    --extra-packages "$PKGS" -I /usr/share/android-framework-res/framework-res.apk -F $T/stats.ap_
# The sources hold their own Manifest class (it mirrors the JPush permission); drop aapt's copy.
rm -f $T/generated-sources/r/cn/zenvolin/stats/app/ui/Manifest.java
