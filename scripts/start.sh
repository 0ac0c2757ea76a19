#!/usr/bin/env bash
# Starts the local servers from stubs/ (backend, signalling relay, mosquitto), then the app from its
# launcher activity under Robolectric. Extra arguments go to the JVM (e.g. -Dlauncher.png=me.png).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
# A run started while another one's servers are up joins them, as a second user.
if ! (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null; then
  /usr/sbin/mosquitto -c stubs/mosquitto.conf > target/mosquitto.log 2>&1 & pids+=($!)
  java -cp "$cp" server.Backend > target/backend.log 2>&1 & pids+=($!)
  java -cp "$cp" server.SignalRelay > target/relay.log 2>&1 & pids+=($!)
  sleep 3
fi
java -Drobolectric.usePreinstrumentedJars=false "$@" -cp "$cp" com.belsavik.random.livechat.AppLauncher
