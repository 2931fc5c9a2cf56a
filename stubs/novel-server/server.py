#!/usr/bin/env python3
"""Replacement for the novel server, which can't be had here (standard library only).

Answers the app's form POSTs from the novel data file beside it (or --data FILE), read again on
each request, so an edit of the file is a change on the server. It serves absolute request URIs
by their path, so the app reaches it through the JVM's HTTP proxy settings:
    python3 stubs/novel-server/server.py --port 8080
    ... -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
With --port 0 it takes a free port; it prints the port it listens on as its first line.
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_FIELDS = ("page_id", "page_num", "page_txt", "page_part_id")
PART_FIELDS = ("part_id", "part_title", "part_desc", "part_order", "part_sec_id")


def number(value):
    try:
        return int(value)
    except (TypeError, ValueError):
        return 0


def rows(items, fields, extra=()):
    return [{f: str(item[f]) for f in fields + extra} for item in items]


def answer(path, form, data):
    novel = data.get("novels", {}).get(form.get("novel_id", ""), {"parts": [], "pages": []})
    parts, pages = novel["parts"], novel["pages"]
    if path == "/AndroidCI/getPage":
        titles = {part["part_id"]: part["part_title"] for part in parts}
        found = [p for p in pages if p["page_id"] > number(form.get("pageId"))]
        result = rows(found, PAGE_FIELDS)
        for row, page in zip(result, found):
            row["part_name"] = titles.get(page["page_part_id"], "")
        return {"result": result}
    if path == "/AndroidCI/getPart":
        found = [p for p in parts if p["part_id"] > number(form.get("partId"))]
        return {"result": rows(sorted(found, key=lambda p: p["part_order"]), PART_FIELDS)}
    if path == "/AndroidCI/getMaxTrans":
        return {"max_page_trans_id": str(max([p["page_trans_id"] for p in pages], default=0)),
                "max_part_trans_id": str(max([p["part_trans_id"] for p in parts], default=0))}
    if path == "/AndroidCI/getTrans":
        changed_pages = [p for p in pages if p["page_trans_id"] > number(form.get("trans_page_id"))]
        changed_parts = [p for p in parts if p["part_trans_id"] > number(form.get("trans_part_id"))]
        return {"result1": rows(sorted(changed_pages, key=lambda p: p["page_trans_id"]),
                                PAGE_FIELDS, ("page_trans_id",)),
                "result": rows(sorted(changed_parts, key=lambda p: p["part_trans_id"]),
                               PART_FIELDS, ("part_trans_id",))}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        with open(self.server.data_file, encoding="utf-8") as f:
            body = answer(urlsplit(self.path).path, form, json.load(f))
        if body is None:
            self.send_error(404)
            return
        out = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--data", default=os.path.join(here, "novel.json"))
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.data_file = args.data
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
