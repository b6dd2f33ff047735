#!/usr/bin/env bash
# Called by the pom (generate-sources): unpacks the AARs that copy-dependencies put in target/aar-files, makes R for the app and
# every library package and the resource apk with aapt, and compiles native-lib for this machine.
# Arguments: target folder, java.home.
set -eu
target=$1; java_home=$2
aars=$target/aars
mkdir -p "$aars" "$target/aar-classes" "$target/generated-sources/r" "$target/native"
for f in $(cd "$target/aar-files" && find * -name '*.aar' | sort); do
  d=$aars/${f%.aar}; mkdir -p "$d"
  unzip -qo "$target/aar-files/$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$target/aar-classes"; fi
done
res=() packages=()
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
  d=$(dirname "$manifest")
  if [ -s "$d/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)"); fi
  case $d in "$aars"/androidx/*) ;; *) if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi;; esac
done
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
g++ -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" src/main/cpp/native-lib.cpp \
  -o "$target/native/libnative-lib.so"
