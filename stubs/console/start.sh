#!/bin/sh
# Stand-in for the phone: builds the app, then runs it under Robolectric with the phone console
# (stubs/console/src/phoneconsole/PhoneConsole.java), which starts the stand-in server as its child.
# Commands are read from standard input, one a line; the screens go to standard output and the
# app's own log to target/console.log. Extra Maven flags can be given in MVN_FLAGS (e.g. -o).
set -e
cd "$(dirname "$0")/../.."
base=$(pwd)
mvn -B -q $MVN_FLAGS test-compile dependency:build-classpath -Dmdep.outputFile="$base/target/console.classpath" >&2
cp=$(cat target/console.classpath)
gson=$(echo "$cp" | tr ':' '\n' | grep '/gson-' | head -1)
exec java -Drobolectric.usePreinstrumentedJars=false \
  -Djdk.net.hosts.file="$base/stubs/hosts" \
  -Djavax.net.ssl.trustStore="$base/target/stub-server/truststore.jks" -Djavax.net.ssl.trustStorePassword=changeit \
  -Dstub.server.classpath="$base/target/test-classes:$gson" -Dstub.server.dir="$base/target/stub-server" \
  -cp "$base/target/test-classes:$base/target/classes:$cp" \
  org.junit.runner.JUnitCore phoneconsole.PhoneConsole 2>"$base/target/console.log"
