# Stand-in for the app's backend, which can't be had here: answers the app's calls from backend.json
# and prints each feedback. Run: python3 stubs/backend.py [port] (8866: QSRetrofitqClient.BASE_URL)
import json, os, sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA = json.load(open(os.path.join(sys.path[0], 'backend.json'), encoding='utf-8'))


class Handler(BaseHTTPRequestHandler):
    def answer(self, data):
        body = json.dumps({'code': 200, 'data': data}).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path == '/api/agreements':
            return self.answer(DATA['agreements'])
        self.send_error(404)

    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        if self.path == '/api/config':
            return self.answer(DATA['configs'].get(request.get('configKey')))
        if self.path == '/api/feedback':
            print('feedback:', json.dumps(request, ensure_ascii=False), flush=True)
            return self.answer(None)
        self.send_error(404)


HTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8866), Handler).serve_forever()
