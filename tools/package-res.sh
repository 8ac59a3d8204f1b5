#!/bin/sh
# Packages src/main/res with Debian's aapt into target/res/resources.apk, each resource pinned to
# the id that the app's own R.java gives it, so that R.java stays the app's R with its values.
set -e
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
R=src/main/java/com/lantafen/meshrep/appmarket/R.java
OUT=target/res
rm -rf $OUT && mkdir -p $OUT/overlay/values $OUT/sym
# The names src/main/res holds
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -I $FW -J $OUT/sym --output-text-symbols $OUT/sym
awk '$1 == "int" { print $2 " " $3 }' $OUT/sym/R.txt | sort -u > $OUT/names.txt
# R.java's ids for those names, and every id of R.java declared
awk -v names=$OUT/names.txt '
  BEGIN { while ((getline l < names) > 0) have[l] = 1 }
  /public static final class/ { type = $5 }
  /public static final int [A-Za-z_0-9]+ *=/ && type != "styleable" {
    line = $0; sub(/.*final int /, "", line); gsub(/[ ;\t]/, "", line); split(line, kv, "=")
    if (type == "id") print "  <item type=\"id\" name=\"" kv[1] "\"/>"
    if (type == "id" || have[type " " kv[1]]) print "  <public type=\"" type "\" name=\"" kv[1] "\" id=\"" kv[2] "\"/>"
  }
  BEGIN { print "<resources>" } END { print "</resources>" }' $R > $OUT/overlay/values/public.xml
ASSETS=""; [ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -M src/main/AndroidManifest.xml -S $OUT/overlay -S src/main/res --auto-add-overlay $ASSETS -I $FW -F $OUT/resources.apk
