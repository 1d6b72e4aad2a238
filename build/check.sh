#!/usr/bin/env bash
# Developer check: compiles src/main/java + stubs + generated R into a private temp dir
# (no Maven, no shared target/ writes). Needs `mvn generate-sources` run once before.
# Usage: bash build/check.sh [grep-pattern-for-paths]   -> prints javac errors (filtered)
cd "$(dirname "$0")/.."
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d "$out" -cp "$(cat target/classpath.txt):target/aar-classes" @"$out/files" > "$out/log" 2>&1
if [ -n "${1:-}" ]; then grep -A3 -E "$1" "$out/log" | grep -v '^--$'; else cat "$out/log"; fi
grep -E '^[0-9]+ errors?$' "$out/log"
rm -rf "$out"
