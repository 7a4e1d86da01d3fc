#!/usr/bin/env bash
# Starts the plug-in in the e4 workbench stand-in of stubs/: ./run.sh NUMBER_OF_ALTERNATIVES [HPR ...]
set -e
cd "$(dirname "$0")"
build=$(mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath 2>&1) || { echo "$build"; exit 1; }
java -cp "target/classes:$(cat target/classpath)" brilato.stubs.Workbench "$@"
