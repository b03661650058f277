#!/usr/bin/env bash
# Starts the app under Robolectric and prints what its first screen shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true "$@"
