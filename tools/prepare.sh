#!/bin/bash
# Build step run by Maven at generate-sources ($1 = compile class path):
# unpacks the AARs, compiles the resources with aapt into R classes and target/resources.ap_,
# generates the greenDAO beans and DAOs from rundao/MyDao.java, and writes Robolectric's config.
set -e
cd "$(dirname "$0")/.."
T=target
CP="$1"
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/r $T/generated-sources/greendao

# 1. AARs: classes into the class folders, resources kept for aapt.
unpack() { # $1 = aar, $2 = class folder
  local name=$(basename "$1" .aar) d=$T/aar/$(basename "$1" .aar)
  [ -f $d/.done ] && return
  rm -rf $d && mkdir -p $d && unzip -qo "$1" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $2 -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $2 -x 'META-INF/*'; done
  [ -f $d/res/values/values.xml ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values/values.xml
  touch $d/.done
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars-test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done

# 2. Resources: one merged set, an R for every package that imports one; src/main/assets packed too.
RES="-S src/main/res" PKGS=""
for d in $T/aars/*.aar; do
  n=$(basename "$d" .aar); r=$T/aar/$n/res
  [ -d $r ] && [ -n "$(ls $r)" ] && RES="$RES -S $r"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)
  [ -n "$p" ] && [ -d $r ] && PKGS="$PKGS:$p"
done
PKGS="$PKGS:$(tr '\n' ':' < tools/r-packages.txt)"
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
stamp=$T/resources.ap_
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml tools/r-packages.txt -newer $stamp 2>/dev/null | head -1)" ]; then
  rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES $ASSETS \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "${PKGS#:}" -F $stamp
fi

# 3. greenDAO: the project's generator; files that src/main/java already holds win.
G=$T/greendao-gen
if [ ! -f $G/.done ] || [ src/main/java/rundao/MyDao.java -nt $G/.done ]; then
  rm -rf $G && mkdir -p $G/greendaolib/src/main/java
  (cd $G && java -cp "$CP" ../../src/main/java/rundao/MyDao.java > gen.log)
  rm -rf $T/generated-sources/greendao && mkdir -p $T/generated-sources/greendao
  (cd $G/greendaolib/src/main/java && find . -name '*.java') | while read -r f; do
    [ -f src/main/java/$f ] && continue
    mkdir -p $T/generated-sources/greendao/$(dirname $f)
    cp $G/greendaolib/src/main/java/$f $T/generated-sources/greendao/$f
  done
  touch $G/.done
fi

# 4. Robolectric reads the compiled resources and the manifest from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.normevik.elink
EOF
