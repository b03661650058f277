#!/usr/bin/env bash
# Starts the app under Robolectric and prints what its first screen shows. The backend stand-in
# (stubs/stub/backend) runs beside it on 127.0.0.1 and the app's server setting points at it;
# BACKEND_SEED=file.json gives it its data.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/backend
mvn -B -q dependency:build-classpath -DincludeArtifactIds=fastjson -Dmdep.outputFile=target/backend/cp.txt
javac -nowarn -d target/backend/classes -cp "$(cat target/backend/cp.txt)" stubs/stub/backend/*.java
java -cp "target/backend/classes:$(cat target/backend/cp.txt)" stub.backend.BackendServer \
    ${BACKEND_SEED:+--seed "$BACKEND_SEED"} > target/backend/log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for i in $(seq 50); do grep -q '^backend ' target/backend/log && break; sleep 0.2; done
url=$(sed -n 's/^backend //p' target/backend/log)
[ -n "$url" ] || { cat target/backend/log; exit 1; }
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true -Dbelvonor.url="$url" "$@"
