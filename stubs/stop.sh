#!/usr/bin/env bash
# Stops the stand-ins that start.sh started, by the PIDs it wrote to stubs/target/pids.
cd "$(dirname "$0")"
[ -f target/pids ] || exit 0
while read -r pid; do
  kill "$pid" 2>/dev/null || continue
  for i in $(seq 30); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
  kill -9 "$pid" 2>/dev/null || true
done < target/pids
rm -f target/pids
echo "stand-ins stopped"
