#!/usr/bin/env bash
# Starts the stand-in backend (FishingServer.java) on ports 80 and 443, with a self-signed
# certificate for the https hosts, made here and trusted by the test JVM (target/stubs/trust.p12).
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=target/stubs
mkdir -p "$dir"
if [ ! -f "$dir/server.p12" ]; then
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=fishing.example \
    -ext SAN=dns:android.fishhub.example,dns:api.fishing-ranking.example,dns:calendar-server.example,dns:android.fishing-app.example,dns:api.fishing-host.example,dns:chat.example,dns:api.example,dns:android.fishchat.example,dns:chat.fishing-app.example,dns:app.sample-host.example,dns:fishing-server.example \
    -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer"
  keytool -importcert -noprompt -alias server -file "$dir/server.cer" -keystore "$dir/trust.p12" \
    -storetype PKCS12 -storepass changeit
fi
exec java stubs/server/FishingServer.java "$dir/server.p12" changeit
