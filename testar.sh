#!/bin/bash
# Instala o que o build precisa (se faltar), sobe o servidor stub, roda os testes e para o servidor.
# Argumentos extras vão para o Maven (ex.: -Dtest=SplashActivityTest).
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
		|| [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
	SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
	$SUDO apt-get update -q && $SUDO apt-get install -y -q aapt android-framework-res unzip
fi
python3 stubs/server/servidor.py &
SERVIDOR=$!
trap 'kill $SERVIDOR' EXIT
for i in $(seq 50); do
	python3 -c 'import socket; socket.create_connection(("127.0.0.1", 8089), 1)' 2>/dev/null && break
	sleep 0.2
done
mvn -B -ntp test "$@"
