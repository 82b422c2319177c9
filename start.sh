#!/usr/bin/env bash
# Starts the app: the update server stand-in (stubs/update-server) on the loopback address that
# pom.xml's siscode.server names, then HomeActivity in Robolectric, which prints the screen.
cd "$(dirname "$0")" || exit 1
python3 -m http.server 8917 --bind 127.0.0.1 --directory stubs/update-server >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
