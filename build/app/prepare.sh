#!/bin/bash
# Copies the first commit's sources less those named in not-compiled.txt (the files that do not compile
# yet) to <target>/src. Links the app's resources with Debian's aapt (v1): the resource apk that Robolectric loads, the R classes
# of the app's R packages (one table) and of each library (its own R.txt, the app's final ids), and
# Robolectric's test_config.properties; the route index of the compiled @Route classes.
# usage: prepare.sh <project root> <target dir> <unpacked aars dir> <generated sources dir> <test classes dir>
set -e
root=$1 target=$2 aars=$3 gen=$4 testclasses=$5
here=$(cd "$(dirname "$0")" && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$root/src/main/AndroidManifest.xml
apk=$target/resources.ap_
mkdir -p "$target/r" "$gen" "$testclasses/com/android/tools" "$root/src/main/assets"

# no classes of files taken out of the build may linger
rm -rf "$target/src" "$target/classes"; mkdir -p "$target/src"
(cd "$root/src/main/java" && tar cf - .) | (cd "$target/src" && tar xf -)
while read -r f; do [ -n "$f" ] && rm -f "$target/src/$f"; done < "$here/not-compiled.txt"

newest=$(find "$manifest" "$root/src/main/res" "$root/src/main/assets" "$here" "$aars" -newer "$apk" -print -quit 2>/dev/null || true)
if [ ! -f "$apk" ] || [ -n "$newest" ]; then
  # framework symbols newer than API 29 (see framework-stub/res/values/public.xml)
  aapt package -f -x -M "$here/framework-stub/AndroidManifest.xml" -S "$here/framework-stub/res" -I $fw \
    -F "$target/framework-stub.apk" 2>&1 | grep -E 'error' || true
  dirs=(-S "$root/src/main/res")
  for d in "$aars"/*/res; do dirs+=(-S "$d"); done
  aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${dirs[@]}" -I $fw \
    -I "$target/framework-stub.apk" -A "$root/src/main/assets" -J "$target/r" --output-text-symbols "$target/r" -F "$apk" \
    > "$target/aapt.log" 2>&1 || { grep -vE 'ResourceType|Package not found|skipping|no default translation' "$target/aapt.log"; exit 1; }
  rm -rf "$gen"; mkdir -p "$gen"
  java "$here/GenR.java" "$target/r/R.txt" "$gen" "$aars" \
    pdf.scanner.pro cn.norvavio.pdf.editor cn.norvavio.pdf.pay cn.norvavio.pdf.document cn.norvavio.pdf.share \
    cn.norvavio.pdf.picture cn.norvavio.pdf.viewer cn.norvavio.pdf.login cn.norvavio.pdf.user \
    cn.norvavio.pdf.converter.library cn.norvavio.kspay cn.norvavio.business.editor com.paytm.pgsdk
fi
java "$here/GenRoutes.java" "$target/src" "$target/generated-sources/routes"
pkg=$(grep -oE 'package="[^"]+"' "$manifest" | head -1 | cut -d'"' -f2)
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$pkg
PROPS
