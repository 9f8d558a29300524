# Substituto do servidor do aplicativo: stand-in for the app's own server, which can't be had.
# Written from the app's calls (controller/*, adapter/*, Mapa's Matrix and montarPedido) and the
# shared contract. State lives in memory for the run; fares, cars and the seeded client come from
# dados.json. Start: python3 stubs/server/servidor.py (127.0.0.1, port from PORTA or 8089).

import hashlib
import json
import math
import os
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "dados.json"), encoding="utf-8") as arquivo:
	DADOS = json.load(arquivo)

trava = threading.Lock()
clientes = DADOS["clientes"]
unidades = DADOS["unidades"]
corridas = {}			# os -> {"corrida", "clienteId", "cancelada", "cancelamento", "mensagens", "comentario"}
proximaOs = [1001]


def erro(codigo=0, descricao=""):
	return {"erro": {"codigo": codigo, "descricao": descricao}}


def publico(cliente):
	return {chave: valor for chave, valor in cliente.items() if chave != "senha"}


def clientePorEmail(email):
	return next((c for c in clientes if c["email"].lower() == email.lower()), None)


def clientePorToken(token):
	return next((c for c in clientes if token and c["token"] == token), None)


def ponto(texto, separador):
	try:
		lat, lng = (float(parte) for parte in texto.split(separador))
	except (AttributeError, ValueError):
		return None
	return (lat, lng) if math.isfinite(lat) and math.isfinite(lng) else None


def distanciaKm(a, b):
	lat1, lng1, lat2, lng2 = map(math.radians, (a[0], a[1], b[0], b[1]))
	h = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin((lng2 - lng1) / 2) ** 2
	return 2 * 6371 * math.asin(math.sqrt(h))


def rota(a, b):
	metros = round(distanciaKm(a, b) * 1.3 * 1000)
	segundos = round(metros / 25000 * 3600)
	return metros, segundos


def valorCorrida(corrida):
	valores = DADOS["valores"]
	origem = ponto((corrida.get("origem") or {}).get("latLng"), ";")
	destino = ponto((corrida.get("destino") or {}).get("latLng"), ";")
	metros, segundos = rota(origem, destino) if origem and destino else (0, 0)
	valor = float(valores["valor_inicial"]) + float(valores["bandeira_1"]) * metros / 1000 \
		+ float(valores["valor_minuto"]) * segundos / 60
	return round(max(valor, float(valores["valor_minimo"])), 2)


def atuais(clienteId=None):
	return [r for r in corridas.values() if not r["cancelada"] and clienteId in (None, r["clienteId"])]


def unidadeLivre(origem):
	ocupadas = {r["corrida"]["unidade"]["numero"] for r in atuais() if r["corrida"].get("unidade")}
	livres = [u for u in unidades if u["numero"] not in ocupadas]
	if not origem:
		return livres[0] if livres else None
	return min(livres, key=lambda u: distanciaKm(origem, (float(u["latitude"]), float(u["longitude"]))), default=None)


def login(parametros, corpo, token):
	cliente = clientePorEmail(parametros[0])
	if not cliente or cliente["senha"] != parametros[1].lower():
		return erro(1001, "Usuário ou senha inválidos")
	resposta = erro()
	resposta.update(cliente=publico(cliente), token=cliente["token"], valores=DADOS["valores"],
		antecedencia=DADOS["antecedencia"], pusherKey="", pusherCloud="",
		corridaPendente=bool(atuais(cliente["id"])))
	return resposta


def recupera(parametros, corpo, token):
	cliente = clientePorEmail(parametros[0])
	if not cliente:
		return erro(1002, "E-mail não cadastrado")
	cliente["senha"] = parametros[1].lower()
	return erro()


def cadastro(parametros, corpo, token):
	if clientePorEmail(corpo["email"]):
		return erro(2001, "E-mail já cadastrado")
	clientes.append({"id": max([c["id"] for c in clientes], default=0) + 1, "nome": corpo.get("nome"),
		"email": corpo["email"], "senha": (corpo.get("senha") or "").lower(),
		"token": hashlib.md5(os.urandom(16)).hexdigest(), "pj": False, "razaoSocial": "",
		"telefone": corpo.get("telefone")})
	return erro()


def pedido(parametros, corpo, token):
	cliente = clientePorToken(corpo.get("token"))
	if not cliente:
		return erro(4001, "Cliente não identificado")
	corrida = corpo["corrida"]
	numeroOs = str(proximaOs[0])
	proximaOs[0] += 1
	corrida.update(os=numeroOs, cliente=publico(cliente), status="N", unidade=None, nota=0, avaliada=False)
	if corrida.get("tipoCorrida") != "S":
		unidade = unidadeLivre(ponto((corrida.get("origem") or {}).get("latLng"), ";"))
		if unidade:
			corrida.update(unidade=dict(unidade), status="S")
	corrida["pagamento"] = corrida.get("pagamento") or {}
	corrida["pagamento"]["valor"] = valorCorrida(corrida)
	corridas[numeroOs] = {"corrida": corrida, "clienteId": cliente["id"], "cancelada": False,
		"cancelamento": None, "mensagens": [], "comentario": None}
	resposta = erro()
	resposta["os"] = numeroOs
	return resposta


def pedidos(parametros, corpo, token):
	cliente = clientePorToken(token)
	if not cliente:
		return erro(4001, "Cliente não identificado")
	tipo, cod = parametros
	resposta = erro()
	resposta["corridas"] = [r["corrida"] for r in atuais(cliente["id"])
		if (tipo == "1" or r["corrida"].get("unidade")) and cod in ("0", r["corrida"]["os"])]
	return resposta


def cancelamento(parametros, corpo, token):
	registro = corridas.get(str(corpo["cancelaCorrida"]["os"]))
	if not registro:
		return erro(5001, "Pedido não encontrado")
	registro["cancelada"] = True
	registro["cancelamento"] = corpo["cancelaCorrida"].get("cancelamento")
	return erro()


def unidadePedido(parametros, corpo, token):
	registro = corridas.get(parametros[0])
	if not registro:
		return erro(5001, "Pedido não encontrado")
	if not registro["corrida"].get("unidade"):
		return erro(3005, "Pedido ainda sem unidade")
	resposta = erro()
	resposta["unidade"] = registro["corrida"]["unidade"]
	return resposta


def avaliar(parametros, corpo, token):
	registro = corridas.get(str(corpo["os"]))
	if not registro:
		return erro(5001, "Pedido não encontrado")
	registro["corrida"].update(nota=int(corpo.get("nota") or 0), avaliada=True)
	registro["comentario"] = corpo.get("comentario")
	return erro()


def mensagem(parametros, corpo, token):
	registro = corridas.get(str(corpo["os"]))
	if not registro:
		return erro(5001, "Pedido não encontrado")
	registro["mensagens"].append(corpo.get("mensagem"))
	return erro()


def listarUnidades(parametros, corpo, token):
	resposta = erro()
	resposta["unidades"] = unidades
	return resposta


# (método HTTP, nome) -> (quantidade de parâmetros no caminho, função)
ACOES = {
	("GET", "login"): (2, login),
	("GET", "recupera"): (2, recupera),
	("POST", "cadastro"): (0, cadastro),
	("POST", "pedido"): (0, pedido),
	("GET", "pedidos"): (2, pedidos),
	("POST", "cancelamento"): (0, cancelamento),
	("GET", "unidadePedido"): (1, unidadePedido),
	("POST", "avaliar"): (0, avaliar),
	("POST", "mensagem"): (0, mensagem),
	("GET", "unidades"): (1, listarUnidades),
}


def calcularRota(consulta):
	campos = dict(parte.split("=", 1) for parte in consulta.split("&") if "=" in parte)
	pontos = []
	for nome in ("waypoint0", "waypoint1"):
		valor = urllib.parse.unquote(campos.get(nome, ""))
		pontos.append(ponto(valor[4:], ",") if valor.startswith("geo!") else None)
	if None in pontos:
		return 400, erro(400, "waypoint0 e waypoint1 inválidos")
	metros, segundos = rota(*pontos)
	return 200, {"response": {"route": [{"summary": {"distance": metros, "travelTime": segundos}}]}}


class Tratador(BaseHTTPRequestHandler):

	def log_message(self, formato, *args):
		pass

	def do_GET(self):
		self.atender("GET")

	def do_POST(self):
		self.atender("POST")

	def responder(self, status, dados):
		corpo = json.dumps(dados, ensure_ascii=False).encode("utf-8")
		self.send_response(status)
		self.send_header("Content-Type", "application/json; charset=utf-8")
		self.send_header("Content-Length", str(len(corpo)))
		self.end_headers()
		self.wfile.write(corpo)

	def atender(self, metodo):
		caminho, _, consulta = self.path.partition("?")
		if metodo == "GET" and caminho == "/routing/7.2/calculateroute.json":
			return self.responder(*calcularRota(consulta))
		partes = [urllib.parse.unquote(parte) for parte in caminho.split("/")]
		acao = ACOES.get((metodo, partes[2])) if len(partes) > 2 and partes[:2] == ["", "ws"] else None
		if not acao or len(partes) - 3 != acao[0]:
			return self.responder(404, erro(404, "Caminho desconhecido"))
		try:
			corpo = None
			if metodo == "POST":
				corpo = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8"))
			with trava:
				self.responder(200, acao[1](partes[3:], corpo, self.headers.get("token")))
		except (AttributeError, KeyError, TypeError, ValueError):
			self.responder(400, erro(400, "Requisição inválida"))


if __name__ == "__main__":
	porta = int(os.environ.get("PORTA", "8089"))
	servidor = ThreadingHTTPServer(("127.0.0.1", porta), Tratador)
	print("servidor em http://127.0.0.1:%d/ws/" % porta, file=sys.stderr)
	try:
		servidor.serve_forever()
	except KeyboardInterrupt:
		pass
	servidor.server_close()
