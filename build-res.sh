#!/bin/bash
# generate-sources step (exec-maven-plugin): unpack the AARs that maven-dependency-plugin copied into
# target/aars/{main,test}, put their classes on the class path, link all resources with aapt (v1).
set -euo pipefail; shopt -s nullglob
T=target; res=(); pkgs=()
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for aar in $T/aars/main/*.aar $T/aars/test/*.aar; do
  d=${aar%.aar}; rm -rf $d; unzip -q $aar -d $d
  if [[ $aar == $T/aars/test/* ]]; then unzip -qo $d/classes.jar -d $T/test-classes; continue; fi
  unzip -qo $d/classes.jar -d $T/classes
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] || continue
  res+=(-S $d/res)  # aapt v1 wants <item type="id" name=".."/>, not aapt2's <id name=".."/>
  sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' $d/res/values*/*.xml
done
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk "${extra[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_
