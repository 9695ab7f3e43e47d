#!/bin/bash
# Unpacks each AAR copied into $1 into a folder of its own name; the resource fixes come below.
set -e
cd "$1"
for f in *.aar; do
  d="${f%.aar}"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir "$d"; (cd "$d" && jar xf "../$f")
  fi
done
# aapt (v1) does not read some newer resource syntax: rewrite it in the unpacked copies.
for d in */res; do
  [ -f "$d/../.fixed" ] && continue
  # material's <macro> definitions are substituted where @macro/ is used
  macros=$(find "$d" -name '*.xml' -path '*/values*' -exec perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }' {} +)
  find "$d" -name '*.xml' -print0 | MACROS="$macros" xargs -0 perl -0pi -e '
    BEGIN { %m = map { split /\t/ } split /\n/, $ENV{MACROS} }
    s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
    s/^\s*<macro name="[^"]+">[^<]*<\/macro>\s*\n//mg;
    s/<id name=/<item type="id" name=/g;
    s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};
    s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{
      my ($o, $b, $c) = ($1, $2, $3); my %seen;
      $b =~ s/<attr format="[^"]*" name="(android:[^"]+)"\/>/<attr name="$1"\/>/g;
      $b =~ s/(<attr name="(android:[^"]+)"\/>)/$seen{$2}++ ? "" : $1/ge;
      "$o$b$c" }gse;'
  touch "$d/../.fixed"
done
# arouter-api names the support library's Fragment and ActivityCompat: point them at AndroidX's (jetify).
d=com.alibaba-arouter-api
if [ ! -f $d/.jetified ]; then
  rm -rf $d/j; mkdir $d/j; (cd $d/j && jar xf ../classes.jar && perl -0777 -pi -e \
    's{\x01\x00\x1fandroid/support/v4/app/Fragment}{\x01\x00\x1eandroidx/fragment/app/Fragment}g;
     s{\x01\x00\x25android/support/v4/app/ActivityCompat}{\x01\x00\x20androidx/core/app/ActivityCompat}g' \
    com/alibaba/android/arouter/launcher/_ARouter.class && jar cf ../classes.jar .)
  rm -rf $d/j; touch $d/.jetified
fi
