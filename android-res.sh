#!/bin/bash
# Android resources and AAR classes for a plain Maven build; run by exec-maven-plugin at
# generate-sources, after maven-dependency-plugin has copied every AAR to target/aars/main
# (compile + runtime scope) and target/aars/test (test scope only).
# Needs unzip and Debian's aapt + framework-res.apk: apt-get install -y aapt android-framework-res
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29
PACKAGE=com.dalvevex.obrazkowo                                 # the app's manifest package

# 0. The sources in the build: src/main/java and stubs/android, less the files listed in the pom's
#    <excluded.sources> (first argument; kotlinc has no per-file exclude, so the build compiles a copy).
rm -rf $T/src-main && mkdir -p $T/src-main
cp -r src/main/java/. $T/src-main/
[ -d stubs/android ] && cp -r stubs/android/. $T/src-main/
for f in ${1:-}; do rm -f "$T/src-main/$f"; done

# Everything below depends only on the AARs, src/main/res, assets and the manifest: skip it when
# none of them changed since the last run (the R classes are compiled here, once).
stamp=$( (ls $T/aars/*/ ; find src/main/res src/main/assets src/main/AndroidManifest.xml -type f -exec md5sum {} + 2>/dev/null; md5sum "$0") | md5sum | cut -d' ' -f1)
if [ -f $T/res.stamp ] && [ "$(cat $T/res.stamp)" = "$stamp" ] && [ -f $T/classes/com/dalvevex/obrazkowo/R.class ]; then
  exit 0
fi
rm -f $T/res.stamp

# 1. Unpack each AAR; its classes.jar (and libs/*.jar) go into target/classes (main AARs) or
#    target/test-classes (test AARs such as androidx.test:monitor): both are on the class paths.
rm -rf $T/aar
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for a in $T/aars/$scope/*.aar; do
    d=$T/aar/$scope/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ "$(stat -c %s "$j")" -gt 22 ]; then unzip -qo "$j" -d "$out"; fi   # 22 bytes: empty jar
    done
  done
done

# 2. Make the AARs' resources digestible for Debian's aapt (v1), which links against API 29:
#    - drop folders qualified for API 30+ (values-v31, color-v31, ...): they use android:lStar etc.
find $T/aar/main -mindepth 3 -maxdepth 3 -type d -path '*/res/*' \
     -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
#    - aapt v1 rejects what aapt2 accepts: the <id name=".."/> tag (lifecycle, savedstate), a format
#      on an android: attr inside a declare-styleable (constraintlayout), a fraction in <dimen>
#      (material), and "@id/x" used before the "@+id/x" that creates it (material layouts).
sed -i -E -e 's#<id name=#<item type="id" name=#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
          -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    $T/aar/main/*/res/values*/*.xml
find $T/aar/main/*/res -name '*.xml' -not -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
#    - androidx.core >= 1.7 names android:lStar (API 31) in its base values: a second, tiny "android"
#      package gives aapt that one attribute at its public id (android.R.attr.lStar = 0x01010647).
mkdir -p $T/lstar/res/values
echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $T/lstar/res/values/public.xml
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk

# 3. One aapt run: all resources and assets -> resources.ap_ (for Robolectric), and R.java for the
#    app AND for the package of every AAR with a non-empty R.txt (AARs ship no R classes; their code
#    reads the R fields of its own package at runtime). The first -S wins a clash: the app first.
#    -m: one directory per package under -J (without it every R.java lands in the same file).
res=(-S src/main/res); assets=(); pkgs=()
if [ -d src/main/assets ]; then assets+=(-A src/main/assets); fi
for d in $T/aar/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ]; then assets+=(-A "$d/assets"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -I $T/lstar.apk \
  -J $T/generated-sources/r --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F $T/resources.ap_ \
  2> >(grep -v '^ResourceType W' >&2)   # the lStar package makes aapt warn about entry counts

# 4. Compile the R classes once (javac would otherwise recompile 80 MB of R.java on every build).
find $T/generated-sources/r -name R.java > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-sources.txt

# 5. Robolectric (binary resources) reads this from the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PACKAGE
EOF
echo "$stamp" > $T/res.stamp
