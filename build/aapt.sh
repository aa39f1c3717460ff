#!/usr/bin/env bash
# Unpacks the AARs that the dependency plugin copied and makes R (for the app's six packages
# and each library's package) and target/resources.ap_ with Debian's aapt.
set -euo pipefail
T=target
OWN="com.lorreto.bookmodule:com.lorreto.booksdkmodule:com.lorreto.morescreenmodule:com.lorreto.videolistenmodule:com.lorreto.BookCommonBusines"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"

unpack() { # $1 aar, $2 classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do # exit 11: a jar with nothing but META-INF
    [ -f "$j" ] && { unzip -qqo "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  return 0
}

for a in "$T"/aar-main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar-test/*.aar; do
  [ -f "$T/aar-main/$(basename "$a")" ] || unpack "$a" "$T/test-aar-classes"
done

res=() pkgs="$OWN"
for d in $(for r in "$T"/aar/*/R.txt; do echo "$(wc -c <"$r") $(dirname "$r")"; done | sort -rn | awk '$1>0 {print $2}'); do
  [ -f "$T/aar-main/$(basename "$d").aar" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
