#!/usr/bin/env bash
# Installs MariaDB (the stand-in for MySQL) where it is missing, starts it and loads struts.sql.
# Runs as root; running it again does no harm.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
	service mariadb start
fi
mariadb < struts.sql
