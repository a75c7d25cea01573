#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root.
# 1. Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}: their classes
#    go to target/classes (main) or target/test-classes (test), their res and assets are merged.
# 2. Runs Debian's aapt twice: once to learn the resource types, once with a generated public.xml
#    that keeps the ids of the committed src/main/java/androidx/recyclerview/R.java. The second
#    pass writes valrodex.arc.R and each library's R to target/generated-sources/aapt and the
#    binary resource package that Robolectric loads to target/arc.ap_.
set -eu

T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
UNPACKED=$T/aar-unpacked
GEN=$T/generated-sources/aapt
APK=$T/arc.ap_
mkdir -p "$UNPACKED" "$T/classes" "$T/test-classes" "$GEN"

# Start the unpacked classes over when the set of AARs changed.
list=$(cd $T/aar && find . -name '*.aar' | sort)
if [ "$list" != "$(cat $T/aar-list.txt 2>/dev/null)" ]; then
    rm -rf "$UNPACKED" "$T/classes" "$T/test-classes" "$APK"
    mkdir -p "$UNPACKED" "$T/classes" "$T/test-classes"
    echo "$list" > $T/aar-list.txt
fi

unpack() { # $1 aar, $2 classes folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$UNPACKED/$name
    [ -d "$dir" ] && return 0
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    # aapt v1 takes resources written for aapt2 after three rewrites.
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$dir/res" -path '*/values*/*.xml' -exec perl -0pi -e \
            's#(<declare-styleable.*?</declare-styleable>)#my $s=$1; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s=~s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $s#gse' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
}

for aar in $T/aar/main/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/test-classes; done

# Skip aapt when no input is newer than the last output.
if [ -f "$APK" ] && [ -z "$(find src/main/res src/main/assets stubs/assets $MANIFEST tools/android-build.sh $T/aar-list.txt -newer "$APK" 2>/dev/null | head -1)" ]; then
    exit 0
fi

# Resource folders: the app's own first, then each main AAR's; library packages for their R.
res_args=(-S src/main/res)
packages=()
for aar in $T/aar/main/*.aar; do
    dir=$UNPACKED/$(basename "$aar" .aar)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # The old support library (under Glide 3 and slidinguppanel) brings classes only: its res
    # clashes with androidx's, and those classes never read it.
    case "$pkg" in android.support.*|android.arch.*) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ] && [ "$pkg" != "androidx.recyclerview" ]; then packages+=("$pkg"); fi
done

# Assets: the app's and every AAR's (iconify's fonts) in one folder.
rm -rf $T/assets && mkdir -p $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
[ -d stubs/assets ] && cp -r stubs/assets/. $T/assets/
for aar in $T/aar/main/*.aar; do
    dir=$UNPACKED/$(basename "$aar" .aar)
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
done

common=(package -f --auto-add-overlay --no-version-vectors -M $MANIFEST -I $FRAMEWORK -A $T/assets)

# Pass 1: which types exist.
rm -rf $T/public-res && mkdir -p $T/public-res/values
echo '<resources/>' > $T/public-res/values/public.xml
aapt "${common[@]}" -S $T/public-res "${res_args[@]}" -F $T/pass1.ap_ > $T/aapt-pass1.log
aapt dump resources $T/pass1.ap_ > $T/pass1-resources.txt
types=$(sed -n 's/.*spec resource 0x[0-9a-f]* [^:]*:\([^/]*\)\/.*/\1/p' $T/pass1-resources.txt | sort -u)

# Pass 2: public.xml pins the committed recyclerview R ids; every other type gets a free type id.
{
    echo '<resources>'
    awk '
        /static final class/ { type = $5 }
        type != "styleable" && /public static final int [a-zA-Z_]* = [0-9]+;/ {
            name = $5; v = $7; sub(";", "", v);
            printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, v
        }' src/main/java/androidx/recyclerview/R.java
    pinned=" attr dimen id styleable "
    next=2
    for t in $types; do
        case "$pinned" in *" $t "*) continue ;; esac
        while [ $next = 4 ] || [ $next = 7 ] || [ $next = 10 ]; do next=$((next + 1)); done
        name=$(sed -n "s/.*spec resource 0x[0-9a-f]* [^:]*:$t\/\([^:]*\):.*/\1/p" $T/pass1-resources.txt | head -1)
        printf '  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$name" $next
        next=$((next + 1))
    done
    echo '</resources>'
} > $T/public-res/values/public.xml

extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$GEN" && mkdir -p "$GEN"
aapt "${common[@]}" -S $T/public-res "${res_args[@]}" -m -J "$GEN" ${extra:+--extra-packages $extra} -F $APK > $T/aapt-pass2.log
# The committed androidx/recyclerview/R.java stays the one that is compiled.
rm -rf "$GEN/androidx/recyclerview"
