#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it on this machine, and
# (re)creates the database, its user, the schema and the sample data. Running it again rebuilds
# the same database. ${DB_NAME}_old holds only an older schema version, for the version check.
set -euo pipefail
cd "$(dirname "$0")/.."

DB_NAME=mdms
DB_USER=mdms
DB_PASS=mdms_pass

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do
        mariadb-admin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
fi

mariadb -u root <<SQL
DROP DATABASE IF EXISTS $DB_NAME;
CREATE DATABASE $DB_NAME CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL PRIVILEGES ON $DB_NAME.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON $DB_NAME.* TO '$DB_USER'@'127.0.0.1';
DROP DATABASE IF EXISTS ${DB_NAME}_old;
CREATE DATABASE ${DB_NAME}_old;
CREATE TABLE ${DB_NAME}_old.meta (meta_id INT PRIMARY KEY, schema_version VARCHAR(20));
INSERT INTO ${DB_NAME}_old.meta VALUES (1, '0.6.0');
GRANT SELECT ON ${DB_NAME}_old.* TO '$DB_USER'@'localhost';
GRANT SELECT ON ${DB_NAME}_old.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

mariadb -u root "$DB_NAME" < src/main/resources/schema.sql
mariadb -u root "$DB_NAME" < src/test/resources/sample-data.sql
mkdir -p target/export
echo "database $DB_NAME ready"
