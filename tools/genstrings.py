#!/usr/bin/env python3
"""Writes the .cvr strings file and generated/String<N>_jvmMain.kt from composeResources/values/strings.xml.
Run from anywhere: python3 tools/genstrings.py (format: Compose resources 1.13, FORMAT_VERSION 0)."""
import base64, re, xml.etree.ElementTree as ET
from pathlib import Path

ROOT = Path(__file__).resolve().parent.parent
SRC = ROOT / "src/main/composeResources/values/strings.xml"
CVR = ROOT / "src/main/resources/composeResources/net.telnoza.desktop.generated/values/strings.jvmMain.cvr"
GEN = ROOT / "src/main/java/net/telnoza/desktop/generated"
CHUNKS = 19  # collectors named in ActualResourceCollectors.kt

def unescape(s):  # the plugin's handleSpecialCharacters: \n \t \uXXXX \\ only
    m = {"n": "\n", "t": "\t", "\\": "\\"}
    return re.sub(r"\\(u[0-9a-fA-F]{4}|[nt\\])", lambda g: chr(int(g[1][1:], 16)) if g[1][0] == "u" else m[g[1]], s)

def jhash(s):  # java.lang.String.hashCode
    h = 0
    for c in s: h = (31 * h + ord(c)) & 0xFFFFFFFF
    return h - (1 << 32) if h >= 1 << 31 else h

def ident(k): return ("_" + k if k[0].isdigit() else k).replace("-", "_")

texts = {}
for e in ET.parse(SRC).getroot().iter("string"):
    k = e.get("name")
    if k in texts: raise SystemExit(f"duplicate string {k}")
    texts[k] = unescape("".join(e.itertext()))
payload = {k: base64.b64encode(t.encode()).decode() for k, t in texts.items()}
lines = sorted(f"string|{k}|{p}" for k, p in payload.items())
items, off = {}, len("version:0\n")
for l in lines:
    n = len(l.encode()); items[l.split("|")[1]] = (off, n); off += n + 1
CVR.parent.mkdir(parents=True, exist_ok=True)
CVR.write_bytes(("version:0\n" + "".join(l + "\n" for l in lines)).encode())

keys = sorted(texts)
size = -(-len(keys) // CHUNKS)
HEAD = """@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package net.telnoza.desktop.generated

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/net.telnoza.desktop.generated/"
"""
for i in range(CHUNKS):
    part = keys[i * size:(i + 1) * size]
    out = [HEAD]
    for k in part:
        o, n = items[k]
        out.append(f"@ResourceContentHash({jhash(payload[k])})\n"
                   f"internal val Res.string.{ident(k)}: StringResource by lazy {{ StringResource(\"string:{k}\", \"{k}\", "
                   f"setOf(ResourceItem(setOf(), \"${{MD}}values/strings.jvmMain.cvr\", {o}, {n}))) }}\n")
    out.append(f"@InternalResourceApi\ninternal fun _collectJvmMainString{i}Resources(map: MutableMap<String, StringResource>) {{\n"
               + "".join(f"  map.put(\"{k}\", Res.string.{ident(k)})\n" for k in part) + "}\n")
    (GEN / f"String{i}_jvmMain.kt").write_text("\n".join(out), encoding="utf-8", newline="\n")
print(f"{len(keys)} strings -> {CVR.relative_to(ROOT)} and {CHUNKS} accessor files")
