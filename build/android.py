#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for, run by exec-maven-plugin.

  aar-classes FILES AARS OUT  unpack each AAR into AARS and its classes.jar and libs/*.jar into OUT
  resources APP AARS        aapt (v1): R for the app and for each library, the resource apk
                            and test_config.properties for Robolectric, and the view bindings
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'
PACKAGE = 'com.valdalio.videocallsanta.callsantaclaus'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'

# Framework attributes newer than API 29 that the libraries' res use, with their ids in
# android-all's android.R$attr; aapt links against them through a second -I.
NEWER_ATTRS = {'lStar': '0x01010647'}


def aar_classes(files, aars, out):
    os.makedirs(out, exist_ok=True)
    shutil.rmtree(aars, ignore_errors=True)
    for aar in glob.glob(os.path.join(files, '*.aar')):
        with zipfile.ZipFile(aar) as z:
            z.extractall(os.path.join(aars, os.path.basename(aar)[:-4]))
    for aar in sorted(glob.glob(os.path.join(aars, '*'))):
        for jar in [os.path.join(aar, 'classes.jar')] + sorted(glob.glob(os.path.join(aar, 'libs', '*.jar'))):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith('/') or name.endswith('module-info.class') or name.startswith('META-INF/') and name.endswith(('.SF', '.RSA', '.DSA', 'MANIFEST.MF')):
                        continue
                    target = os.path.join(out, name)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with z.open(name) as src, open(target, 'wb') as dst:
                        shutil.copyfileobj(src, dst)



def fix_library_res(res, out):
    """Copies one library's res, rewriting the few forms that aapt v1 rejects and leaving out
    the folders for APIs past 29."""
    for path in glob.glob(os.path.join(res, '*', '*')):
        rel = os.path.relpath(path, res)
        folder = rel.split(os.sep)[0]
        version = re.search(r'-v(\d+)$', folder)
        if version and int(version.group(1)) > 29:
            continue  # needs framework resources newer than the API 29 framework-res
        target = os.path.join(out, rel)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        if not path.endswith('.xml'):
            shutil.copy2(path, target)
            continue
        text = open(path, encoding='utf-8').read()
        if folder.startswith('values'):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]+"', r'\1', text)
            text = re.sub(r'<attr format="[^"]+" (name="android:[^"]+")', r'<attr \1', text)
            text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+)%</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2%</item>', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        open(target, 'w', encoding='utf-8').write(text)


def camel(name, upper=False):
    parts = [p for p in re.split(r'_', name) if p]
    s = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:]) if parts else name
    return s[:1].upper() + s[1:] if upper else s


VIEW_PACKAGES = {
    'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
    'TextureView': 'android.view', 'WebView': 'android.webkit',
}


def view_class(tag):
    if tag == 'include' or tag == 'merge':
        return None
    if '.' in tag:
        return tag
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def binding(layout, layouts):
    """Writes the view binding of one layout: a field for each view with an id."""
    name = os.path.splitext(os.path.basename(layout))[0]
    root = ET.parse(layout).getroot()
    cls = camel(name, True) + 'Binding'
    fields = []

    def walk(node):
        tag = node.tag
        vid = node.get(ANDROID + 'id')
        if tag == 'include':
            inc = node.get('layout', '').replace('@layout/', '')
            if vid and inc in layouts:
                fields.append((camel(vid.split('/')[-1]), camel(inc, True) + 'Binding', vid.split('/')[-1], True))
        elif vid and (vid.startswith('@+id/') or vid.startswith('@id/')):
            if tag == 'view':
                tag = node.get('class')
            fields.append((camel(vid.split('/')[-1]), view_class(tag), vid.split('/')[-1], False))
        for child in node:
            walk(child)

    walk(root)
    root_type = view_class(root.tag if root.tag != 'view' else root.get('class')) or 'android.view.View'
    seen = set()
    unique = []
    for f in fields:
        if f[0] not in seen:
            seen.add(f[0])
            unique.append(f)
    lines = ['package %s.databinding;' % PACKAGE, '',
             '/** Generated from res/layout/%s.xml by build/android.py. */' % os.path.basename(layout),
             'public final class %s implements androidx.viewbinding.ViewBinding {' % cls,
             '  private final %s rootView;' % root_type]
    for field, typ, _, _ in unique:
        lines.append('  public final %s %s;' % (typ if '.' in typ else PACKAGE + '.databinding.' + typ, field))
    lines += ['', '  private %s(%s rootView) {' % (cls, root_type), '    this.rootView = rootView;']
    for field, typ, vid, include in unique:
        if include:
            lines.append('    this.%s = %s.bind(rootView.findViewById(%s.R.id.%s));' % (field, typ, PACKAGE, vid))
        else:
            lines.append('    this.%s = rootView.findViewById(%s.R.id.%s);' % (field, PACKAGE, vid))
    lines += ['  }', '',
              '  @Override public %s getRoot() { return rootView; }' % root_type, '',
              '  public static %s inflate(android.view.LayoutInflater inflater) {' % cls,
              '    return inflate(inflater, null, false);', '  }', '',
              '  public static %s inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {' % cls,
              '    android.view.View root = inflater.inflate(%s.R.layout.%s, parent, false);' % (PACKAGE, name),
              '    if (attachToParent) parent.addView(root);',
              '    return bind(root);', '  }', '',
              '  public static %s bind(android.view.View rootView) {' % cls,
              '    return new %s((%s) rootView);' % (cls, root_type), '  }', '}', '']
    return cls, '\n'.join(lines)


def resources(app, aars):
    target = os.path.join(app, 'target')
    res = os.path.join(app, '..', 'src', 'main', 'res')
    manifest = os.path.join(app, '..', 'src', 'main', 'AndroidManifest.xml')
    assets = os.path.join(app, '..', 'src', 'main', 'assets')
    java = os.path.join(app, '..', 'src', 'main', 'java')
    gen_r = os.path.join(target, 'generated-sources', 'r')
    gen_b = os.path.join(target, 'generated-sources', 'bindings')
    for d in (gen_r, gen_b):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)

    # The newer framework attributes as a package named android (aapt -x keeps id 0x01).
    extra = os.path.join(target, 'android-extra')
    shutil.rmtree(extra, ignore_errors=True)
    os.makedirs(os.path.join(extra, 'res', 'values'))
    open(os.path.join(extra, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(extra, 'res', 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources>\n')
        for name, rid in NEWER_ATTRS.items():
            f.write('  <attr name="%s" format="float"/>\n  <public type="attr" name="%s" id="%s"/>\n' % (name, name, rid))
        f.write('</resources>\n')
    extra_apk = os.path.join(extra, 'android-extra.apk')
    subprocess.check_call(['aapt', 'package', '-f', '-x', '-M', os.path.join(extra, 'AndroidManifest.xml'),
                           '-S', os.path.join(extra, 'res'), '-I', FRAMEWORK_RES, '-F', extra_apk])

    libraries = []
    lib_res = os.path.join(target, 'library-res')
    shutil.rmtree(lib_res, ignore_errors=True)
    for aar in sorted(glob.glob(os.path.join(aars, '*'))):
        if not os.path.exists(os.path.join(aar, 'AndroidManifest.xml')):
            continue
        package = ET.parse(os.path.join(aar, 'AndroidManifest.xml')).getroot().get('package')
        r_txt = os.path.join(aar, 'R.txt')
        libraries.append((package, r_txt if os.path.exists(r_txt) else None))
        if os.path.isdir(os.path.join(aar, 'res')) and os.listdir(os.path.join(aar, 'res')):
            fix_library_res(os.path.join(aar, 'res'), os.path.join(lib_res, os.path.basename(aar)))

    symbols = os.path.join(target, 'r-symbols')
    os.makedirs(symbols, exist_ok=True)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK_RES, '-I', extra_apk,
           '-J', gen_r, '-F', apk, '--output-text-symbols', symbols, '-S', res]
    for d in sorted(glob.glob(os.path.join(lib_res, '*'))):
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.check_call(cmd)

    # One R per library package, holding only that library's symbols, with the merged ids.
    merged = {}
    for line in open(os.path.join(symbols, 'R.txt')):
        kind, typ, name, value = line.rstrip('\n').split(' ', 3)
        merged[(typ, name)] = (kind, value)
    done = {PACKAGE}
    for package, r_txt in libraries:
        if not r_txt or package in done:
            continue
        done.add(package)
        by_type = {}
        for line in open(r_txt):
            parts = line.rstrip('\n').split(' ', 3)
            if len(parts) < 4:
                continue
            kind, typ, name, _ = parts
            if (typ, name) in merged:
                by_type.setdefault(typ, []).append((name,) + merged[(typ, name)])
        out = os.path.join(gen_r, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for typ, entries in sorted(by_type.items()):
                f.write('  public static final class %s {\n' % typ)
                for name, kind, value in entries:
                    if kind == 'int[]':
                        f.write('    public static final int[] %s = %s;\n' % (name, value))
                    else:
                        f.write('    public static final int %s = %s;\n' % (name, value))
                f.write('  }\n')
            f.write('}\n')

    # View bindings for the layouts whose binding class is not in the sources.
    committed = {os.path.basename(p)[:-5] for p in glob.glob(os.path.join(java, *PACKAGE.split('.'), 'databinding', '*.java'))}
    layouts = {os.path.splitext(os.path.basename(p))[0] for p in glob.glob(os.path.join(res, 'layout', '*.xml'))}
    out = os.path.join(gen_b, *PACKAGE.split('.'), 'databinding')
    os.makedirs(out, exist_ok=True)
    for layout in sorted(glob.glob(os.path.join(res, 'layout', '*.xml'))):
        cls, code = binding(layout, layouts)
        if cls not in committed:
            open(os.path.join(out, cls + '.java'), 'w').write(code)

    # Robolectric reads the merged resources through this file on the test class path.
    config = os.path.join(target, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath(manifest))
        f.write('android_resource_apk=%s\n' % os.path.abspath(apk))
        f.write('android_merged_assets=%s\n' % os.path.abspath(assets))
        f.write('android_custom_package=%s\n' % PACKAGE)


if __name__ == '__main__':
    step = sys.argv[1]
    if step == 'aar-classes':
        aar_classes(sys.argv[2], sys.argv[3], sys.argv[4])
    elif step == 'resources':
        resources(sys.argv[2], sys.argv[3])
    else:
        sys.exit('unknown step ' + step)
