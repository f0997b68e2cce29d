#!/usr/bin/env bash
# Prints the README's list of the files out of the build (tools/excluded.txt), each with the issue that joins it.
cd "$(dirname "$0")/.."
issue() {
  case "$1" in
    source/account/*|com/fennetra/viewer/account/*|tls/*) echo 3 ;;
    source/home/*|app/broker/*|com/fennetra/viewer/broker/*) echo 4 ;;
    source/settings/*|settings/*|com/fennetra/viewer/settings/*|app/help/*|app/recording/*|menu/*) echo 5 ;;
    com/fennetra/viewer/session/*|app/session/*) echo 6 ;;
    com/fennetra/viewer/filetransfer/*|app/filetransfer/*|filetransfer/*) echo 8 ;;
    com/fennetra/viewer/fileaccess/*|app/fileaccess/*) echo 9 ;;
    *) echo 10 ;;
  esac
}
for n in 3 4 5 6 8 9 10; do
  files=$(while read -r f; do [ -n "$f" ] && [ "$(issue "$f")" = "$n" ] && echo "$f"; done < tools/excluded.txt)
  [ -z "$files" ] && continue
  echo; echo "Not yet joined (issue $n):"; echo
  echo "$files" | sed 's/^/- /'
done
