#!/bin/sh
# Android part of the build, run by pom.xml (maven-antrun-plugin) in the initialize phase:
# explodes each AAR that Maven copied to target/aar, puts its classes on the class path (target/classes),
# packages the app's and the AARs' resources with Debian's aapt (R sources + resource apk) and
# tells Robolectric where they are (com/android/tools/test_config.properties).
# Usage: android.sh BASEDIR TARGET FRAMEWORK_RES
set -e
base=$1 target=$2 framework=$3
# R for every package the sources import it from (com.lorreno.lcsdk keeps its own R.java with fixed ids)
extra=$(grep -rhoE '^import ([a-z][A-Za-z0-9_]*\.)+R;?$' "$base/src/main/java" "$base/stubs/java" 2>/dev/null \
  | sed -E 's/^import (.*)\.R;?$/\1/' | grep -vx 'com.lorreno.lcsdk' | sort -u)
exploded=$target/aar-exploded
mkdir -p "$exploded" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=""
for aar in "$target"/aar/*.aar; do
  d=$exploded/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
    # Debian's aapt reads <item type="id">, not the newer <id> tag
    [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*") ?/>#<item type="id" name=\1/>#g' {} +
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
  fi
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
