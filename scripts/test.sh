#!/usr/bin/env bash
# Builds the app and runs its tests on a clean clone: installs Debian's aapt and the framework
# resources when they are missing, then runs Maven (extra arguments go to Maven, e.g. -Dtest=Name).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res
fi
mvn -B test "$@"
