#!/usr/bin/env python3
"""Stand-in for the delivery app's server, which can't be had here.

Serves http://127.0.0.1:PORT/api/<endpoint> with the endpoints the app calls: form-encoded POSTs in,
JSON replies with a string "status" and "message" out. State lives in memory, seeded from
data.json beside this file, and is lost when the process ends. Standard library only.

    python3 stubs/backend.py PORT
"""
import copy
import datetime
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

SEED = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")


def money(value):
    """Whole amounts without decimals ("500"), others with two ("27.50")."""
    return str(int(value)) if float(value).is_integer() else "%.2f" % value


def number(text):
    try:
        return float(text)
    except (TypeError, ValueError):
        return None


class Store:
    def __init__(self, seed):
        self.data = copy.deepcopy(seed)
        self.subscriptions = []
        self.orders = []
        self.issues = []
        for user in self.data["users"]:
            user["charged"] = 0.0
        self.lock = threading.Lock()

    def user(self, user_id):
        return next((u for u in self.data["users"] if u["user_id"] == user_id), None)

    def product(self, product_id):
        return next((p for p in self.data["products"] if p["product_id"] == product_id), None)

    def products(self, cityadmin_id):
        return [p for p in self.data["products"] if p["cityadmin_id"] == cityadmin_id]

    @staticmethod
    def product_row(p):
        row = {k: p[k] for k in ("product_id", "product_name", "product_image", "description", "price",
                                 "unit", "category_id", "stock", "qty")}
        row["subscription_price"] = p["subscription_price"] or "null"
        return row

    def charge(self, user, amount):
        """Takes amount from the wallet, or returns False when the balance is short."""
        if user["wallet"] < amount:
            return False
        user["wallet"] -= amount
        user["charged"] += amount
        return True

    # Each endpoint takes the form fields and returns the reply (status, message and any data).
    def login(self, f):
        user = next((u for u in self.data["users"] if u["user_phone"] == f.get("user_phone")), None)
        if user is None or user["user_password"] != f.get("user_password"):
            return ok(0, "Wrong mobile number or password")
        keys = ("user_id", "user_name", "user_email", "user_phone", "user_image")
        return ok(1, "Login successful", data={k: user[k] for k in keys})

    def showcity(self, f):
        return ok(1, "Cities", data=self.data["cities"])

    def planlist(self, f):
        return ok(1, "Plans", data=self.data["plans"])

    def faq(self, f):
        return ok(1, "FAQ", data=self.data["faq"])

    def currency(self, f):
        return ok(1, "Currency", data=[{"currency_sign": self.data["currency_sign"]}])

    def appcategory(self, f):
        used = {p["category_id"] for p in self.products(f.get("cityadmin_id"))}
        rows = [{"category_id": c["category_id"], "category_name": c["category_name"]}
                for c in self.data["categories"] if c["category_id"] in used]
        return ok(1, "Categories", data=rows)

    def product_list(self, rows):
        return ok(1, "Products", data=[self.product_row(p) for p in rows])

    def allappproduct(self, f):
        return self.product_list(self.products(f.get("cityadmin_id")))

    def subscriptionoftheday(self, f):
        return self.product_list([p for p in self.products(f.get("cityadmin_id")) if p["subscription_price"]])

    def homecategory(self, f):
        home = {c["category_id"] for c in self.data["categories"] if c["home"]}
        return self.product_list([p for p in self.products(f.get("cityadmin_id")) if p["category_id"] in home])

    def newhomecategory(self, f):
        return self.product_list(self.products(f.get("cityadmin_id"))[-4:])

    def appproduct(self, f):
        return self.product_list([p for p in self.products(f.get("cityadmin_id"))
                                  if p["category_id"] == f.get("category_id")])

    def search_keyword(self, f):
        word = (f.get("keyword") or "").lower()
        found = [p for p in self.products(f.get("cityadmin_id"))
                 if word and (word in p["product_name"].lower() or word in p["description"].lower())]
        return self.product_list(found) if found else ok(0, "No products found")

    def showaddress(self, f):
        rows = [{"address_id": a["address_id"], "address": a["address"]}
                for a in self.data["addresses"] if a["user_id"] == f.get("user_id")]
        return ok(1, "Addresses", data=rows)

    def address(self, f):
        text = (f.get("address") or "").strip()
        if not text or self.user(f.get("user_id")) is None:
            return ok(0, "Enter an address")
        if f.get("area"):
            text += ", " + f["area"]
        address_id = max([a["address_id"] for a in self.data["addresses"]] + [0]) + 1
        self.data["addresses"].append({"address_id": address_id, "user_id": f["user_id"],
                                       "city_id": f.get("city_id", ""), "address": text})
        return ok(1, "Address saved", data={"address_id": address_id, "address": text})

    def showarea(self, f):
        rows = [{"area_id": a["area_id"], "area_name": a["area_name"]}
                for a in self.data["areas"] if a["city_id"] == f.get("city_id")]
        return ok(1, "Areas", data=rows)

    def subscribe(self, f):
        fields = ("user_id", "product_id", "start_date", "plan_id", "subscription_price", "order_qty", "address_id")
        user, product, plan = self.user(f.get("user_id")), self.product(f.get("product_id")), \
            next((p for p in self.data["plans"] if p["plan_id"] == f.get("plan_id")), None)
        qty, price = number(f.get("order_qty")), number(f.get("subscription_price"))
        if any(not f.get(k) or f.get(k) == "null" for k in fields) or None in (user, product, plan, price) \
                or qty is None or qty < 1:
            return ok(0, "Subscription details are missing")
        if not self.charge(user, price * qty):
            return ok(2, "Insufficient wallet balance")
        self.subscriptions.append({"user_id": user["user_id"], "product_name": product["product_name"],
                                   "plans": plan["plans"], "order_qty": money(qty), "start_date": f["start_date"],
                                   "address_id": f["address_id"]})
        return ok(1, "Subscribed")

    def showsubscription(self, f):
        rows = [{k: s[k] for k in ("product_name", "plans", "order_qty", "start_date")}
                for s in self.subscriptions if s["user_id"] == f.get("user_id")]
        return ok(1, "Subscriptions", data=rows)

    def buyonce(self, f):
        user = self.user(f.get("user_id"))
        try:
            lines = [(self.product(i["product_id"]), number(i["qty"])) for i in json.loads(f.get("products") or "[]")]
        except (ValueError, TypeError, KeyError):
            lines = None
        if user is None or not lines or any(p is None or q is None or q < 1 for p, q in lines):
            return ok(0, "The cart is empty")
        if not self.charge(user, sum(number(p["price"]) * q for p, q in lines)):
            return ok(2, "Insufficient wallet balance")
        for p, q in lines:
            self.orders.append({"user_id": user["user_id"], "product_name": p["product_name"],
                                "product_image": p["product_image"], "description": p["description"],
                                "unit": p["unit"], "price": p["price"], "qty": money(q)})
        return ok(1, "Order placed")

    def showcompleted(self, f):
        rows = [{k: o[k] for k in ("product_name", "product_image", "description", "unit", "price")}
                for o in self.orders if o["user_id"] == f.get("user_id")]
        return ok(1, "Delivered orders", data=rows)

    def user_recharges(self, user_id):
        return [r for r in self.data["recharges"] if r["user_id"] == user_id]

    def cash_recharge(self, f):
        user, amount = self.user(f.get("user_id")), number(f.get("amount"))
        if user is None or amount is None or amount <= 0:
            return ok(0, "Enter an amount above 0")
        user["wallet"] += amount
        user["charged"] = 0.0
        self.data["recharges"].append({"user_id": user["user_id"], "date_of_recharge": datetime.date.today().isoformat(),
                                       "amount": money(amount), "recharge_status": "Success"})
        return ok(1, "Wallet recharged")

    def show_recharge_history(self, f):
        rows = [{k: r[k] for k in ("date_of_recharge", "amount", "recharge_status")}
                for r in reversed(self.user_recharges(f.get("user_id")))]
        return ok(1, "Recharge history", data=rows)

    def total_bill(self, f):
        user = self.user(f.get("user_id"))
        if user is None:
            return ok(0, "Unknown user")
        recharges = self.user_recharges(user["user_id"])
        return ok(1, "Bill", lastrecharge=recharges[-1]["amount"] if recharges else "0",
                  balanceafterrecharge=money(user["wallet"] + user["charged"]),
                  billafterrecharge=money(user["charged"]), currentamount=money(user["wallet"]))

    def report_issue(self, f):
        issue = (f.get("issue") or "").strip()
        if not issue or self.user(f.get("user_id")) is None:
            return ok(0, "Describe the issue")
        self.issues.append({"user_id": f["user_id"], "issue": issue})
        return ok(1, "Your issue has been reported")


def ok(status, message, **fields):
    return dict(status=str(status), message=message, **fields)


ENDPOINTS = {"login", "showcity", "planlist", "faq", "currency", "appcategory", "allappproduct",
             "subscriptionoftheday", "homecategory", "newhomecategory", "appproduct", "search_keyword",
             "showaddress", "address", "showarea", "subscribe", "showsubscription", "buyonce", "showcompleted",
             "cash_recharge", "show_recharge_history", "total_bill", "report_issue"}


def make_handler(store):
    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            name = self.path.split("?")[0][len("/api/"):] if self.path.startswith("/api/") else ""
            if name not in ENDPOINTS:
                return self.send_error(404)
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
            form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
            with store.lock:
                reply = getattr(store, name)(form)
            payload = json.dumps(reply).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(payload)))
            self.end_headers()
            self.wfile.write(payload)

        def do_GET(self):
            self.send_error(404)

        def log_message(self, fmt, *args):
            sys.stderr.write("backend: " + fmt % args + "\n")

    return Handler


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    with open(SEED, encoding="utf-8") as f:
        store = Store(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", port), make_handler(store))
    print("backend: serving http://127.0.0.1:%d/api/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
