#!/usr/bin/env bash
# Starts the stand-in backend on 127.0.0.1 and runs the app in Robolectric: prints the screen the
# launcher hands over to and saves target/launch.png.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/backend.py "$port" > target/run-backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
mvn -q -B -Dstyle.color=never test -Dtest=AppLauncher -Dbase_url="http://127.0.0.1:$port/api/" \
    -Dimg_url="http://127.0.0.1:$port/" 2>&1 | { grep -v 'Robolectric\] WARN' || true; }
echo "screenshot: target/launch.png"
