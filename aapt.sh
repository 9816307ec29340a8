# Unpacks the served AARs (classes into target/classes, res/ to aapt) and makes R for the app, utilslibs and the AARs.
set -e
out=target/generated-sources/r; mkdir -p $out target/classes
res=""; pk="com.landetro.utilslibs:com.megvii.livenesslib"
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $a))
  [ -f $d/classes.jar ] && (cd target/classes && jar xf ../../$d/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
aapt package -f -m --auto-add-overlay -J $out -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $res \
  --extra-packages $pk -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
mkdir -p target/classes/com/android/tools
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=target/resources.ap_\nandroid_custom_package=com.cylaria.xhlx\n' > target/classes/com/android/tools/test_config.properties
