#!/usr/bin/env bash
# Android build steps that Maven lacks: unpacks the AARs that the dependency plugin copied to
# target/aar (classes to target/classes, res/ to aapt), makes R.java and the resource package with
# Debian's aapt, points Robolectric at them, and makes the web service stand-in's TLS key pair and
# a trust store for it. Argument: the key and trust store password.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() packages=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ]; then
        # aapt v1 does not know the short form <id name="x"/>.
        { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=br.com.lornenex.maxxapp
PROPS
if [ ! -f "$t/trust.p12" ]; then
    san=$(grep -v '^#' stubs/hosts | tr -s ' \t' '\n' | grep -v '^[0-9]' | sed 's/^/dns:/' | paste -sd,)
    keytool -genkeypair -keystore "$t/webservice.p12" -storetype PKCS12 -storepass "$1" -alias webservice \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=webservice -ext "SAN=$san,ip:127.0.0.1"
    keytool -exportcert -rfc -keystore "$t/webservice.p12" -storepass "$1" -alias webservice -file "$t/webservice.cer"
    keytool -importcert -noprompt -keystore "$t/trust.p12" -storetype PKCS12 -storepass "$1" -alias webservice \
        -file "$t/webservice.cer"
fi
