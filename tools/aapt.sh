#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied to target/aar-files,
# puts their classes into target/classes, links the app's res with theirs through Debian's aapt
# (R.java for the app and every library package, ids final) and writes Robolectric's test_config.properties.
set -euo pipefail
shopt -s nullglob
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/aars" "$t/aar-res" "$t/classes" "$t/generated-sources/aapt" "$t/aapt" "$t/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes"
  for jar in "$dir"/libs/*.jar; do unzip -q -o "$jar" -d "$t/classes"; done
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    staged="$t/aar-res/$name/res"
    if [ ! -d "$staged" ]; then
      mkdir -p "$staged" && cp -r "$dir/res/." "$staged/"
      # aapt2-era resources in aapt1's form: <id> tags as items, no format on android: attrs, forward @id refs as @+id.
      for f in "$staged"/values*/*.xml; do
        perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/(<attr) format="[^"]*" (name="android:[^"]*")/$1 $2/g' "$f"
      done
      for f in "$staged"/layout*/*.xml; do perl -pi -e 's/"\@id\//"\@+id\//g' "$f"; done
    fi
    res_args+=(-S "$staged")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

python3 "$base/tools/jetify.py" "$t/classes"
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -f "$t/generated-sources/aapt/ctlf/mediafirst/ro/R.java"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/aapt" -F "$t/aapt/resources.ap_" > "$t/aapt/log.txt" 2>&1 || rc=$?
grep -v "nothing matches overlay file" "$t/aapt/log.txt" || true
[ "${rc:-0}" = 0 ] || { echo "aapt failed ($rc)" >&2; exit 1; }

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/aapt/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ctlf.mediafirst.ro
EOF
