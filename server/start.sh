#!/usr/bin/env bash
# Brings the LikeShop backend up on this machine: PostgreSQL, then parse-server on
# http://localhost:1337/parse, then the sample data (loaded once). Run from anywhere.
set -euo pipefail
cd "$(dirname "$0")"

pg_ctlcluster 15 main start >/dev/null 2>&1 || true
until pg_isready -q -h localhost; do sleep 1; done
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='likeshop'\"" | grep -q 1 ||
	su postgres -c "psql -qc \"CREATE ROLE likeshop LOGIN PASSWORD 'likeshop'\""
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='likeshop'\"" | grep -q 1 ||
	su postgres -c "createdb -O likeshop likeshop"

if ! curl -sf http://localhost:1337/parse/health >/dev/null; then
	[ -d node_modules ] || npm ci --no-audit --no-fund
	# Uploaded files (the fs files adapter writes under ./files) and logs live beside the database,
	# outside the checkout, so that every checkout of this machine sees the same data.
	data=${LIKESHOP_DATA:-/var/lib/likeshop}
	mkdir -p "$data"
	(cd "$data" && nohup "$OLDPWD/node_modules/.bin/parse-server" "$OLDPWD/config.json" > parse-server.log 2>&1 &)
	for i in $(seq 60); do
		curl -sf http://localhost:1337/parse/health >/dev/null && break
		sleep 1
	done
	curl -sf http://localhost:1337/parse/health >/dev/null || { cat "$data/parse-server.log"; exit 1; }
fi
node seed.js
