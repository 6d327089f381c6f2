#!/usr/bin/env bash
# Starts the launcher in MicroEmulator's window: ./run.sh [--headless] [-Dname=value ...]
# --headless starts it without a window; -D options (e.g. roaming) go to the JVM.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
# The emulated phone memory: file:///c:/other and file:///c:/videos
mkdir -p "target/device/.microemulator/filesystem/c:/other" "target/device/.microemulator/filesystem/c:/videos"
main=org.microemu.app.Main
if [ "$1" = "--headless" ]; then main=org.microemu.app.Headless; shift; fi
exec java -Duser.home="$PWD/target/device" "$@" -cp "target/classes:$(cat target/classpath.txt)" $main \
	--resizableDevice 240 320 --impl org.microemu.cldc.file.FileSystem \
	--logCallLocation false uk.co.valsaro.tmm.TMobileMenu --propertiesjad launcher.jad
