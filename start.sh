#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in servers (stubs/run/apprun/StartApp.java):
#   ./start.sh                                     the launcher, as tapped on the home screen
#   ./start.sh https://gallery.example/hit/week     a link, as Android hands it to the app
#   SERVICE=ANONIMOWE ./start.sh                      the main screen reopening that service
#   MENU=40 ./start.sh                                then the options item 40 (settings) tapped
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dlink="${1:-}" \
  -Dservice="${SERVICE:-}" -Dmenu="${MENU:-}" \
  -DtrimStackTrace=true 2>&1 | grep -v '^\[\|^WARNING\|^Dec\|^INFO'
