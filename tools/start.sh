#!/bin/sh
# Starts the app under Robolectric (src/start/java/com/norrotor/start/Start.java) and reads
# commands from standard input, one a line ("help" lists them). Builds first. Arguments are
# JVM options, e.g. -Dappupdater.store.version=1.5.0 (the store's latest version).
cd "$(dirname "$0")/.." || exit 1
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/start-classpath.txt >&2 || exit 1
exec java "$@" -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" \
  com.norrotor.start.Start
