#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources):
#   1. unpacks the AAR dependencies, merging their classes.jar (and libs/*.jar) into one class folder;
#   2. rewrites the AARs' resources into a form that Debian's aapt 10 links;
#   3. runs aapt over src/main/res and the libraries' resources: R for the app and every library package,
#      a resource APK and the test_config.properties that Robolectric reads.
# Usage: aapt.sh <aar dir> <class dir> <R source dir> <target dir>
set -euo pipefail
aars=$1; classes=$2; gen=$3; target=$4
top=$(cd "$(dirname "$0")/.." && pwd)
x=$target/aar-x; res=$target/aar-res
framework=/usr/share/android-framework-res/framework-res.apk

if [ ! -f "$target/aar.stamp" ] || [ -n "$(find "$aars" -newer "$target/aar.stamp" -name '*.aar')" ]; then
  rm -rf "$x" "$res" "$classes"; mkdir -p "$x" "$res" "$classes"
  for a in "$aars"/*.aar; do
    n=$(basename "$a" .aar)
    unzip -q -o "$a" -d "$x/$n"
    for j in "$x/$n/classes.jar" "$x/$n"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d "$classes" -x 'META-INF/*.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' || [ $? -eq 11 ]
    done
    if [ -d "$x/$n/res" ] && [ -n "$(ls -A "$x/$n/res")" ]; then
      mkdir -p "$res/$n"
      for d in "$x/$n"/res/*; do
        # framework-res is API 29: folders for API 30 and above can't link
        case "$(basename "$d")" in *-v3[0-9]*|*-v[4-9][0-9]*) continue;; esac
        cp -r "$d" "$res/$n/"
      done
    fi
  done
  # Macros of the libraries, expanded where they are used
  macros=$(cat "$res"/*/values/*.xml 2>/dev/null | perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g')
  export MACROS="$macros"
  find "$res" -name '*.xml' -print0 | xargs -0 perl -0pi -e '
    BEGIN { %m = map { split /\t/, $_, 2 } grep { length } split /\n/, $ENV{MACROS}; }
    for my $i (1..3) { s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge; }
    s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
    if ($ARGV =~ m{/values[^/]*/}) {
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
      s/<attr\s+format="[^"]*"\s+name="(android:\w+)"/<attr name="$1"/g;
      s/(<attr name="android:\w+")\s+format="[^"]*"/$1/g;
      s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
      s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    } else {
      s/"\@id\//"\@+id\//g;
      s/\s+android:lStar="[^"]*"//g;
    }'
  touch "$target/aar.stamp"
fi

pkgs=$(for m in "$x"/*/AndroidManifest.xml; do
  d=$(dirname "$m"); [ -d "$res/$(basename "$d")" ] || continue
  perl -ne 'print "$1\n" if /package="([^"]+)"/' "$m"; done | sort -u | paste -sd: -)
resdirs=(); for d in "$res"/*; do resdirs+=(-S "$d"); done
rm -rf "$gen"; mkdir -p "$gen" "$target/test-config/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$top/src/main/res" "${resdirs[@]}" --extra-packages "$pkgs:androidx.databinding:app.ui.binding" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fennetra.viewer
PROPS
