#!/usr/bin/env bash
# Maven's generate-sources step for what it can't do itself: unpacks each library aar that it
# copied to target/aar (classes into target/classes), then aapt compiles src/main/res with the
# libraries' res into target/loja.ap_ (read by Robolectric) and writes the libraries' R classes.
set -e
cd "$(dirname "$0")/target"
res=() packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d classes
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
rm -rf r && mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F loja.ap_
rm r/com/valvorio/lojaapp/R.java   # src/main/java holds the app's R
