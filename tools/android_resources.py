#!/usr/bin/env python3
"""Build step that the Android Gradle plugin would do (run by Maven in generate-sources):
unpacks each AAR's classes into target/classes, rewrites the library resources so that Debian's
aapt (API 29 framework) accepts them, links them with src/main/res into target/resources.ap_ and
writes R classes: a full one for each of the project's packages, a small one for each library
package from its R.txt with the ids of the linked app."""
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.brinorel.robotmobile'
PROJECT_PACKAGES = ['com.brinorel.baselib', 'com.brinorel.setting', 'com.android.featurekt']
GEN = os.path.join(TARGET, 'generated-sources', 'r')


def unpack_classes(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or name.endswith('module-info.class') or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', name):
                continue
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = z.read(name)
            if name.startswith('META-INF/services/') and os.path.exists(out):
                with open(out, 'ab') as f:
                    f.write(b'\n' + data)
            else:
                with open(out, 'wb') as f:
                    f.write(data)


def public_android_attrs():
    out = subprocess.run(['aapt', 'd', '--values', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+): flags=0x40000000', out))


def rewrite_res(src, dst, public_attrs):
    """Copies one library's res, rewritten for aapt of API 29."""
    macros = {}
    for f in glob.glob(os.path.join(src, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value

    def drop_attr(m):
        return m.group(0) if m.group(1) in public_attrs else ''

    def drop_item(m):
        return m.group(0) if m.group(1) in public_attrs else ''

    for d in os.listdir(src):
        version = re.search(r'-v(\d+)(-|$)', d)
        if version and int(version.group(1)) > 29:
            continue
        for f in os.listdir(os.path.join(src, d)):
            path = os.path.join(src, d, f)
            os.makedirs(os.path.join(dst, d), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(path, os.path.join(dst, d, f))
                continue
            text = open(path, encoding='utf-8').read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if d.startswith('values'):
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\sformat="[^"]*"', '', m.group(0)), text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', drop_item, text)
                text = re.sub(r'<item name="android:(\w+)"[^>]*/>', drop_item, text)
                text = re.sub(r'<attr name="android:(\w+)"\s*/>', drop_attr, text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\sandroid:(\w+)="[^"]*"', drop_attr, text)
            with open(os.path.join(dst, d, f), 'w', encoding='utf-8') as out:
                out.write(text)


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_small_r(package, lib_symbols, app_symbols):
    classes = {}
    styleables = {n for (t, n), (kind, _) in lib_symbols.items() if t == 'styleable' and kind == 'int[]'}
    for (rtype, name), (kind, value) in lib_symbols.items():
        owner = name
        if rtype == 'styleable' and kind == 'int':
            owner = next((s for s in styleables if name.startswith(s + '_')), name)
        source = app_symbols if (rtype, owner) in app_symbols else lib_symbols
        kind, value = source.get((rtype, name), (kind, value))
        java_type = 'int[]' if kind == 'int[]' else 'int'
        value = 'new int[]' + value if kind == 'int[]' else value
        classes.setdefault(rtype, []).append(f'    public static {java_type} {name} = {value};')
    body = ''.join(f'  public static final class {t} {{\n' + '\n'.join(sorted(lines)) + '\n  }\n' for t, lines in sorted(classes.items()))
    out = os.path.join(GEN, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def main():
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    public_attrs = public_android_attrs()
    libraries = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        unpacked = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
        shutil.rmtree(unpacked, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
        for jar in [os.path.join(unpacked, 'classes.jar')] + glob.glob(os.path.join(unpacked, 'libs', '*.jar')):
            if os.path.exists(jar):
                unpack_classes(jar, classes)
        res = os.path.join(unpacked, 'res')
        manifest = open(os.path.join(unpacked, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = os.path.join(unpacked, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            rewritten = None
            if os.path.isdir(res) and os.listdir(res):
                rewritten = os.path.join(TARGET, 'aar-res', os.path.basename(unpacked))
                shutil.rmtree(rewritten, ignore_errors=True)
                rewrite_res(res, rewritten, public_attrs)
            libraries.append((package, rewritten, rtxt))

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    symbols_dir = os.path.join(TARGET, 'r-symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
               '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    # Resources that only tests use (nav graphs of a test host), linked for Robolectric.
    if os.path.isdir(os.path.join(ROOT, 'src', 'test', 'res')):
        command += ['-S', os.path.join(ROOT, 'src', 'test', 'res')]
    for _, rewritten, _ in libraries:
        if rewritten:
            command += ['-S', rewritten]
    command += ['--extra-packages', ':'.join(PROJECT_PACKAGES), '-J', GEN,
                '--output-text-symbols', symbols_dir, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(command, check=True)

    app_symbols = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    by_package = {}
    for package, _, rtxt in libraries:
        if package not in [APP_PACKAGE] + PROJECT_PACKAGES:
            by_package.setdefault(package, {}).update(read_symbols(rtxt))
    for package, symbols in by_package.items():
        write_small_r(package, symbols, app_symbols)


if __name__ == '__main__':
    main()
