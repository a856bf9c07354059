#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in servers (stubs/run/apprun/StartApp.java):
#   ./start.sh                                     the launcher, as tapped on the home screen
#   ./start.sh https://gallery.example/hit/week     a link, as Android hands it to the app
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dlink="${1:-}" \
  -DtrimStackTrace=true 2>&1 | grep -v '^\[\|^WARNING\|^Dec\|^INFO'
