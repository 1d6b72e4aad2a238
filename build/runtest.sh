#!/usr/bin/env bash
# Developer check: runs the given test classes in a private temp dir (no Maven, no writes to target/).
# Needs `mvn generate-sources` run once before. Usage: bash build/runtest.sh com.x.FooTest [com.x.BarTest ...]
set -eu
cd "$(dirname "$0")/.."
out=$(mktemp -d /tmp/runtest.XXXXXX)
FW=/usr/share/android-framework-res/framework-res.apk
res=(); pkgs=(com.facebook)
for d in target/aar/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$out/r" "$out/classes" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$FW" -J "$out/r" -F "$out/res.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cp="$(cat target/classpath.txt):target/aar-classes"
find src/main/java stubs "$out/r" -name '*.java' > "$out/main.txt"
javac -nowarn -encoding UTF-8 -proc:none -d "$out/classes" -cp "$cp" @"$out/main.txt" 2>&1 | grep -v '^Note:' || true
find src/test/java -name '*.java' > "$out/test.txt"
javac -nowarn -encoding UTF-8 -proc:none -d "$out/test-classes" -cp "$out/classes:$cp" @"$out/test.txt" 2>&1 | grep -v '^Note:' || true
cp -r src/test/resources/. "$out/test-classes/"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.app.any.vpn\n' \
  "$PWD/src/main/AndroidManifest.xml" "$out/res.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
for t in "$@"; do
  java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.bindRealServices=true \
    -cp "$out/test-classes:$out/classes:$cp" org.junit.runner.JUnitCore "$t" 2>&1 | grep -v '^\s*at \(org.junit\|java.base\|org.robolectric\|jdk.internal\)' || true
done
rm -rf "$out"
