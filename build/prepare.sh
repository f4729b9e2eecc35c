#!/bin/bash
# Build steps Maven has no plugin for, run by the pom in generate-sources:
#  1. each AAR in target/aars: its classes.jar into target/classes, its res/ and package kept for aapt;
#  2. Debian's aapt makes every R class (the app's and the libraries') and the resource package Robolectric reads;
#  3. the sources that compile now are copied to target/staged-src (src/main/java and stubs/sdk less build/excluded.txt);
#  4. test_config.properties for Robolectric's binary resources goes into target/test-classes.
set -euo pipefail
base=$1
tgt=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$tgt/classes" "$tgt/test-classes" "$tgt/generated-sources/r" "$tgt/aar"

res_args=() packages=()
for aar in "$tgt"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$tgt/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$tgt/classes"
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# the app's assets and the AARs' assets (e.g. libphonenumber's metadata) go into one folder for aapt
rm -rf "$tgt/assets"; mkdir -p "$tgt/assets"
for dir in "$tgt"/aar/*/; do
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$tgt/assets/"
done
cp -r "$base/src/main/assets/." "$tgt/assets/"
# the app's own R under the names the code imports, and the R of SDKs that have no AAR here
packages+=(mobi.quarador.music.kristineelezaj com.stripe.android com.adcolony.adcolonysdk)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$tgt/assets" \
  -J "$tgt/generated-sources/r" -F "$tgt/resources.ap_" \
  --extra-packages "$extra"

rm -rf "$tgt/staged-src"
mkdir -p "$tgt/staged-src"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^#' "$base/build/excluded.txt") > "$tgt/staged-files.txt" || true
tar -C "$base/src/main/java" -cf - -T "$tgt/staged-files.txt" | tar -C "$tgt/staged-src" -xf -
# stand-ins for outside SDKs (stubs/sdk) are staged the same way; their excluded entries start with stubs/sdk/
if [ -d "$base/stubs/sdk" ]; then
  (cd "$base" && find stubs/sdk -type f \( -name '*.java' -o -name '*.kt' \) | sort) | grep -vxF -f <(grep -v '^#' "$base/build/excluded.txt") \
    | sed 's|^stubs/sdk/||' > "$tgt/staged-stubs.txt" || true
  tar -C "$base/stubs/sdk" -cf - -T "$tgt/staged-stubs.txt" | tar -C "$tgt/staged-src" -xf -
fi

mkdir -p "$tgt/test-classes/com/android/tools"
cat > "$tgt/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$tgt/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=quarador.android.a883
PROPS
