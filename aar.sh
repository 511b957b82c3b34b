#!/usr/bin/env bash
# Called by pom.xml at generate-sources: unpacks the AARs that Maven copied to target/aar/{main,test},
# puts their classes on the class paths, and has Debian's aapt make R and the resource APK target/app.ap_.
set -eu
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r src/main/assets
unpack() {
  for a in $t/aar/$1/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      if [ -f $j ]; then unzip -qo $j -x 'META-INF/*' -d $2; fi
    done
  done
}
unpack main $t/classes
unpack test $t/test-classes
res=(); pkgs=()
for d in $t/aar/main/*/; do
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -I "$1" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
