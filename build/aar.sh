#!/usr/bin/env bash
# Puts the AAR libraries on the class path and makes R with Debian's aapt.
#  - each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes, where javac and kotlinc find it;
#    AARs that only the tests use (androidx.test:monitor) go into target/test-classes;
#  - aapt links src/main/res with every AAR's res/ and writes R for our package, for
#    com.belvonor.android (the code's second name for it) and for each library's package;
#  - src/main/assets (the editor page) goes into app.ap_ too;
#  - Robolectric finds the linked resources through com/android/tools/test_config.properties.
#  - a library built on the old support library (vlayout) is pointed at AndroidX by build/Jetify.java,
#    which runs on ASM (its class path is the second argument).
set -euo pipefail
target=$1
asm=${2:-}
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar
gen=$target/generated-sources/aapt
stamp=$work/.stamp
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work/classes" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

newest=$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$target/aars" "$base/build" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ] && [ -f "$target/app.ap_" ]; then exit 0; fi

res_args=() packages=(com.belvonor.android)
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    if [ -n "$asm" ] && { unzip -p "$jar" || true; } | grep -qaE 'android/support/(v7|annotation)/'; then
      java -cp "$asm" "$base/build/Jetify.java" "$jar" "$jar.jetified" && mv "$jar.jetified" "$jar"
    fi
    (cd "$work/classes" && unzip -qo "$jar")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # this aapt reads ids declared as <item type="id">, not the newer <id> tag
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -a "$work/classes/." "$target/classes/"
for aar in "$target"/test-aars/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] && continue
  dir=$work/test-$(basename "$aar" .aar); rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$target/test-classes" && unzip -qo "$dir/classes.jar")
done

rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/app.ap_"
# the code holds its own com.belvonor.android.Manifest (the app's permission names)
rm -f "$gen/com/belvonor/android/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=au.com.belvonor.android
PROPS
touch "$stamp"
