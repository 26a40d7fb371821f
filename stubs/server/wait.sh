#!/usr/bin/env bash
# Waits until the stand-in backend answers on ports 80 and 443.
for i in $(seq 1 150); do
  if (echo > /dev/tcp/127.0.0.1/80) 2>/dev/null && (echo > /dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
  sleep 0.2
done
echo "stand-in backend did not start" >&2
exit 1
