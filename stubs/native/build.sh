#!/usr/bin/env bash
# Builds the LLEcgLib JNI stand-in (stubs/native/*.c) for this machine into the folder given.
set -e
out="$1"; here=$(cd "$(dirname "$0")" && pwd)
srcs=$(ls "$here"/*.c 2>/dev/null || true)
[ -n "$srcs" ] || exit 0
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/libLLEcgLib.so" $srcs -lm
