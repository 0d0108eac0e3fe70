#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies put the AARs in target/aar.
# Unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, then runs aapt over the app's and
# the AARs' res folders: R classes for the app and each AAR package, and the resource apk Robolectric loads.
set -e
T=$PWD/target; S=; P=
mkdir -p $T/classes $T/gen
for a in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $a .aar); rm -rf $d; mkdir -p $d
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  if [ -d $d/res ]; then S="$S -S $d/res"  # aapt1 knows neither <id name=../> nor android:lStar (API 31)
    find $d/res -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#' -e '/"android:lStar"/d' {} +; fi
  if [ -s $d/R.txt ]; then P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $T/gen -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/gen -name '*.java')
