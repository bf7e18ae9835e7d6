#!/bin/bash
# Run by the build (pom.xml): unzips the AARs that Maven copied, puts their classes in the class
# folders (main ones in the app's, test ones in the tests'), and makes R and the resource APK with
# Debian's aapt from the app's resources and the AARs' resources.
# Arguments: aar folder, framework-res.apk, R folder, resource APK, classes, test classes.
set -e
aars=$1 framework=$2 rdir=$3 apk=$4 classes=$5 testclasses=$6
root=$(cd "$(dirname "$0")/.." && pwd)
res=() packages=()
for kind in main test; do
    out=$classes
    [ $kind = test ] && out=$testclasses
    mkdir -p "$out"
    for aar in "$aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
        if [ $kind = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
        fi
    done
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" -I "$framework" -J "$rdir" -F "$apk" --extra-packages "$(IFS=:; echo "${packages[*]}")"
