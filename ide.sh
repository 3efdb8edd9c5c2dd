#!/bin/sh
# Starts the Eclipse IDE with the Commander View, the CDT stand-in and the example plug-in on the
# workspace folder given as argument (default: workspace, beside this script); builds first if needed.
cd "$(dirname "$0")" || exit 1
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-2* | tail -n 1)}
export JAVA_HOME
[ -f target/test-classes/host/EclipseHost.class ] || mvn -B -q -DskipTests verify || exit 1
OSGI=$(tr ':' '\n' < target/host.classpath | grep /org.eclipse.osgi/)
exec "$JAVA_HOME/bin/java" -cp "target/test-classes:$OSGI" host.EclipseHost "$@"
