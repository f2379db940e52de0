# Makes R for the app and each support library package, and the resources apk Robolectric reads.
set -e
cd target
mkdir -p gen classes/com/android/tools
P= S=
for a in dependency/*.aar;do d=${a%.aar}
unzip -qo $a -d $d
unzip -qo $d/classes.jar -d classes
P=$P:`grep -Po 'package="\K[^"]*' $d/AndroidManifest.xml`
[ -d $d/res ]&&S="$S -S $d/res"
done
aapt p -fm --auto-add-overlay --extra-packages $P -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen -F r.apk
javac -d classes `find gen -name R.java`
echo android_resource_apk=$PWD/r.apk>classes/com/android/tools/test_config.properties
