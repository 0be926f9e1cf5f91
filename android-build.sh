#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the support library's AARs onto the class paths,
# makes R and the resource apk with Debian's aapt, and tells Robolectric where they are.
# Usage: android-build.sh <project dir> <target dir>
set -euo pipefail
base=$1
target=$2
frameworks=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$frameworks" ] || { echo "needs aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

unpack() { # <folder of AARs> <classes folder>
	mkdir -p "$2"
	for aar in "$1"/*.aar; do
		[ -e "$aar" ] || continue
		dir="$target/aar/$(basename "$aar" .aar)"
		rm -rf "$dir" && mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -f "$jar" ] && unzip -qo "$jar" -d "$2"
		done
		rm "$aar"
	done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-aar-classes"

res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
	-I "$frameworks" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J "$target/generated-sources/r" -F "$target/app.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
EOF
