#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes in target/classes, and has Debian's aapt make the R classes
# (target/generated-sources/r) and target/resources.ap_ from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-unpacked generated-sources/r
mkdir -p aar-unpacked generated-sources/r classes
res=() packages=()
for aar in aars/*/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d classes
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 takes no short <id name="x"/> among values
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res "${res[@]}" \
    -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
