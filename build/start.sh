#!/usr/bin/env bash
# Starts the app: the backend stand-in runs alone, then MainActivity is launched from its launcher
# intent under Robolectric (the app's host here) and what the main screen shows is printed.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" com.selrorex.stub.server.BackendStub &
backend=$!
trap 'kill $backend' EXIT
sleep 1
mvn -q -B surefire:test -Dtest=AppStart
