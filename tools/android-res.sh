#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes into target/classes,
# links the app's res with every AAR's res by Debian's aapt (R for the app and each library package,
# and the resource apk that Robolectric loads), writes Robolectric's test_config.properties, and
# compiles the app's native library imageprocess with gcc.
set -euo pipefail
target=$1; framework=$2; javahome=$3
classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$classes/com/android/tools" "$gen" "$target/native"
resargs=(-S src/main/res); pkgs=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes" -x 'META-INF/*'
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    # The support library is there for Glide 3's classes only; its res clashes with androidx's.
    case $pkg in android.support.*|android.arch.*) continue ;; esac
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        resargs+=(-S "$aar/res")
        pkgs+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resargs[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/app.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=rox.bkm.addwatermarkonvideoandphoto
PROPS
gcc -shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux" \
    src/main/c/imageprocess.c -o "$target/native/libimageprocess.so"
