#!/bin/bash
# Certificate for the stand-in PubNub relay (stubs/java/com/norrotor/stubs/relay/PubnubRelay.java):
# a self-signed key pair for PubNub's host names and 127.0.0.1 (relay.p12) and a trust store holding
# its certificate (truststore.p12) for the JVM that runs the app. One per machine, so that a relay
# found running (started from another checkout) is trusted too. Usage: relay-cert.sh DIR
set -e
dir="$1"
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/relay.p12" "$dir/relay.crt"
keytool -genkeypair -keystore "$dir/relay.p12" -storetype PKCS12 -storepass relaypass -alias relay \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=pubsub.pubnub.com" \
  -ext "SAN=dns:pubnub.com,dns:*.pubnub.com,dns:pndsn.com,dns:*.pndsn.com,dns:localhost,ip:127.0.0.1" 2>/dev/null
keytool -exportcert -keystore "$dir/relay.p12" -storepass relaypass -alias relay -file "$dir/relay.crt" 2>/dev/null
keytool -importcert -noprompt -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass relaypass \
  -alias relay -file "$dir/relay.crt" 2>/dev/null
