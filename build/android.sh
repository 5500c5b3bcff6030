#!/usr/bin/env bash
# Android steps Maven has no plugin for: unpack AARs, run Debian's aapt for R and the resource package,
# write Robolectric's config, and drop ButterKnife bindings that have a checked-in twin.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
case "$1" in
resources)
    extra=""; res=""
    for scope in main test; do
        out=$T/classes; [ $scope = test ] && out=$T/test-classes
        mkdir -p $out
        for aar in $T/aars/$scope/*.aar; do
            [ -e "$aar" ] || continue
            d=$T/aar/$(basename "$aar" .aar)
            if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
                rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
                for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d $out; done
                find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
                touch "$d"
            fi
            if [ $scope = main ] && [ -s "$d/R.txt" ]; then
                extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
                [ -d "$d/res" ] && res="$res -S $d/res"
            fi
        done
    done
    for s in stubs/*/res; do [ -d "$s" ] && res="-S $s $res"; done
    extra="$extra:io.rong.imkit"  # the R of the IM client stand-in's own views (stubs/rong/res)
    mkdir -p $T/generated-sources/r
    aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
        -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
        -S src/main/res $res -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${extra#:}"
    mkdir -p $T/test-classes/com/android/tools
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.calvilor.xiaonuo\n' \
        "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
    ;;
bindings)
    g=$T/generated-sources/butterknife
    [ -d $g ] || exit 0
    find $g -name '*_ViewBinding.java' | while read -r f; do
        [ ! -e "src/main/java/${f#$g/}" ] || rm "$f"
    done
    ;;
esac
