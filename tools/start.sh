#!/bin/sh
# Starts the app under Robolectric (src/start/java/com/norrotor/start/Start.java) and reads
# commands from standard input, one a line ("help" lists them). Builds first. Arguments are
# JVM options, e.g. -Dappupdater.store.version=1.5.0 (the store's latest version).
cd "$(dirname "$0")/.." || exit 1
mvn -q test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/start-classpath.txt </dev/null >&2 || exit 1
# AAR archives stay off the classpath: the build unpacked their classes into target/classes.
CP=$(tr ':' '\n' < target/start-classpath.txt | grep -v '\.aar$' | paste -sd: -)
# The device's own commands (stubs/bin) come first on the app's PATH; the cpu verb writes top's figures.
PATH="$PWD/stubs/bin:$PATH" DEVICE_CPU="${TMPDIR:-/tmp}/device-cpu.$$" exec java "$@" -cp "target/test-classes:target/classes:$CP" com.norrotor.start.Start
