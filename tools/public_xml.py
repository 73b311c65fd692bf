#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that res/ defines to the id that
ResourceIds.java gives it, so that aapt's R and the code's numeric ids agree. Run by the build before aapt."""
import glob, os, re, sys

root = sys.argv[1] if len(sys.argv) > 1 else '.'
res = os.path.join(root, 'src/main/res')
ids_java = os.path.join(root, 'src/main/java/com/veldafen/guardcloud/resources/ResourceIds.java')
CLASSES = {'string': ['StringRes', 'string'], 'layout': ['LayoutRes'], 'id': ['IdRes'], 'drawable': ['DrawableRes'],
           'anim': ['AnimRes'], 'dimen': ['Dimen'], 'color': ['ColorRes'], 'attr': ['Attr'], 'array': ['ArrayRes'],
           'raw': ['RawRes'], 'style': ['style']}

table, current = {}, None
for line in open(ids_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        current = table.setdefault(m.group(1), {})
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
    if m and current is not None:
        current[m.group(1)] = int(m.group(2), 0)

defined = set()
plain_ids = set()  # ids made only by @+id: aapt wants them declared to pin them
for path in glob.glob(os.path.join(res, '*', '*')):
    folder = os.path.basename(os.path.dirname(path)).split('-')[0]
    name = os.path.splitext(os.path.basename(path))[0].split('.')[0]
    text = open(path, encoding='utf-8', errors='replace').read() if path.endswith('.xml') else ''
    if folder == 'values':
        if os.path.basename(path) == 'public.xml':
            continue
        for tag, attrs in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|item|attr|plurals)\b([^>]*)>', text):
            n = re.search(r'\bname="([^"]+)"', attrs)
            if not n:
                continue
            kind = {'string-array': 'array', 'integer-array': 'array', 'plurals': 'plurals'}.get(tag, tag)
            if tag == 'item':
                t = re.search(r'\btype="(\w+)"', attrs)
                if not t:
                    continue
                kind = t.group(1)
            defined.add((kind, n.group(1).replace('.', '_') if kind == 'style' else n.group(1)))
    else:
        defined.add(({'mipmap': 'drawable'}.get(folder, folder), name))
    for i in re.findall(r'@\+id/(\w+)', text):
        defined.add(('id', i))
        plain_ids.add(i)
    for i in re.findall(r'<(?:enum|flag)\s+name="(\w+)"', text):
        defined.add(('id', i))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by tools/public_xml.py from ResourceIds.java; do not edit. -->', '<resources>']
for kind, name in sorted(defined):
    for cls in CLASSES.get(kind, []):
        value = table.get(cls, {}).get(name)
        if value is not None:
            lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, value))
            break
declared = set(n for k, n in defined if k == 'id') - plain_ids
for name in sorted(plain_ids - declared):
    lines.append('    <item type="id" name="%s" />' % name)
lines.append('</resources>')
out = os.path.join(res, 'values/public.xml')
text = '\n'.join(lines) + '\n'
if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:
    open(out, 'w', encoding='utf-8').write(text)
