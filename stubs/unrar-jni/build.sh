#!/bin/sh
# Builds the unrar-jni stand-in (unrar-jni.c, on libarchive) as OUT_DIR/libunrar-jni.so.
# Usage: build.sh OUT_DIR
set -e
out="${1:?usage: build.sh OUT_DIR}"
here="$(cd "$(dirname "$0")" && pwd)"
jdk="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux" \
    "$here/unrar-jni.c" -larchive -o "$out/libunrar-jni.so"
