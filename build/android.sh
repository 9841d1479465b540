#!/bin/sh
# Android part of the build (Debian's aapt; Robolectric plays Android), run by maven-antrun-plugin:
#   android.sh explode TARGET             build/android-libs: explodes each AAR that Maven copied to
#                                         TARGET/aar and unpacks its classes into TARGET/classes
#   android.sh aapt BASEDIR TARGET LIBS FRAMEWORK_RES
#                                         the app: packages its resources and the AARs' (LIBS =
#                                         build/android-libs/target) into TARGET/resources.ap_,
#                                         writes R, and tells Robolectric where they are
set -e
if [ "$1" = explode ]; then
  target=$2
  mkdir -p "$target/classes" "$target/aar-exploded"
  for aar in "$target"/aar/*.aar; do
    d=$target/aar-exploded/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
    # Debian's aapt reads <item type="id">, not the newer <id> tag
    [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*") ?/>#<item type="id" name=\1/>#g' {} +
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$target/classes"
    done
  done
  exit 0
fi
base=$2 target=$3 libs=$4 framework=$5
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
# R for every package the sources import it from (com.lorreno.lcsdk keeps its own R.java with fixed ids)
extra=$(grep -rhoE '^import ([a-z][A-Za-z0-9_]*\.)+R;?$' "$base/src/main/java" "$base/stubs/java" 2>/dev/null \
  | sed -E 's/^import (.*)\.R;?$/\1/' | grep -vx 'com.lorreno.lcsdk' | sort -u)
res_args=""
for d in "$libs"/aar-exploded/*; do
  if [ -d "$d/res" ]; then
    res_args="$res_args -S $d/res"
    extra="$extra $(sed -nE 's/.*<manifest[^>]*package="([^"]+)".*/\1/p; s/^[[:space:]]*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
extra=$(echo $extra | tr ' ' '\n' | sort -u | grep -vx 'com.mm.android.ralbera' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res_args \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.mm.android.ralbera
EOT
