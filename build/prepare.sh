#!/bin/bash
# Build step before compile: puts the unpacked AARs' classes on the class path,
# fetches Cordova's framework sources and cordova.js from npm, makes R with Debian's aapt and
# writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

# 1. each AAR unpacked, its classes.jar classes.jar (and their libs/*.jar) into target/classes
res_args=(); pkgs=()
for a in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
for d in $T/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd $T/classes && unzip -qqo "../../$j" -x 'META-INF/*' '*/R.class' '*/R$*.class' 2>/dev/null || [ $? = 11 ])
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res_args+=(-S "$d"res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done

# 2. Cordova 8.1.0's framework sources and its cordova.js (for the web pages), fetched once
js=package/bin/templates/project/assets/www/cordova.js
if [ ! -d $T/cordova/package/framework/src ] || [ ! -f $T/cordova/$js ]; then
  mkdir -p $T/cordova
  (cd $T/cordova && npm pack cordova-android@8.1.0 --silent >/dev/null && tar xzf cordova-android-8.1.0.tgz package/framework/src $js)
fi

# 3. R for the app, its other R packages and each library that has resources; the assets with cordova.js
extra=com.zalvovan.cliffordapps.apps:com.zalvovan.education:com.chinaums.pppay:com.chad.library
for p in "${pkgs[@]}"; do extra="$extra:$p"; done
mkdir -p src/main/res src/main/assets
rm -rf $T/assets && cp -r src/main/assets $T/assets && mkdir -p $T/assets/www && cp $T/cordova/$js $T/assets/www/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

# 4. Robolectric reads the resource apk through this file
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalvovan.cliffordapps.app
PROPS
