#!/usr/bin/env bash
# Starts the app as the phone would. Robolectric is the phone here, and stubs/GiftsService.java
# stands in for the gifts service (README). Prints what the screen shows and writes target/screen.png.
#   ./start.sh                                   the launcher on the phone as it comes
#   ./start.sh --main XSG ae 356938035643809     MainActivity with that carrier sales code,
#                                                network country and device id
#   --no-service (first)                         the same with the gifts service stopped
set -euo pipefail
cd "$(dirname "$0")"
service=yes
[ "${1:-}" = --no-service ] && { service=no; shift; }
port=${GIFTS_PORT:-18080}
props=()
if [ "${1:-}" = --main ]; then
	[ $# -eq 4 ] || { echo "usage: $0 [--no-service] [--main <sales code> <network country> <device id>]" >&2; exit 2; }
	props=(-Dstart.salesCode="$2" -Dstart.country="$3" -Dstart.deviceId="$4")
fi
if [ $service = yes ]; then
	java stubs/GiftsService.java "$port" stubs/gifts-data.txt &
	pid=$!
	trap 'kill $pid 2>/dev/null' EXIT
	for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
fi
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
	-Dgifts.address="127.0.0.1:$port" \
	-Dstart.png="$PWD/target/screen.png" "${props[@]}"
