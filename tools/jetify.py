#!/usr/bin/env python3
"""Build step (called by aapt.sh): what Jetifier does in an Android build. Library classes compiled
against the old support library (SwipeLayout 1.2.0) get its class names rewritten to their AndroidX
names, in the constant pool of each class file under the given directory."""
import os, re, struct, sys

NAMES = {
    "android/support/v4/widget/ViewDragHelper": "androidx/customview/widget/ViewDragHelper",
    "android/support/v4/view/ViewCompat": "androidx/core/view/ViewCompat",
    "android/support/v4/view/GravityCompat": "androidx/core/view/GravityCompat",
    "android/support/v4/widget/CursorAdapter": "androidx/cursoradapter/widget/CursorAdapter",
    "android/support/v4/widget/SimpleCursorAdapter": "androidx/cursoradapter/widget/SimpleCursorAdapter",
    "android/support/v7/widget/RecyclerView": "androidx/recyclerview/widget/RecyclerView",
    "android/support/annotation/Nullable": "androidx/annotation/Nullable",
}
PATTERN = re.compile(b"(" + b"|".join(re.escape(k.encode()) for k in NAMES) + b")(?![A-Za-z0-9_])")
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = PATTERN.sub(lambda m: NAMES[m.group(1).decode()].encode(), data[pos + 3:pos + 3 + length])
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out)


for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        path = os.path.join(root, name)
        if name.endswith(".class"):
            with open(path, "rb") as f:
                data = f.read()
            if b"android/support/" in data:
                new = rewrite(data)
                if new != data:
                    with open(path, "wb") as f:
                        f.write(new)
