#!/usr/bin/env bash
# Gets a new machine ready for `mvn`: Debian's aapt and framework resources, then the Android
# libraries flattened into the local Maven repository (tools/android_deps.py).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
python3 tools/android_deps.py
