// Stand-in for the company's REST API (BaseUrl's ".../Service/api/"), which cannot be had. It serves every
// path the app calls through retrofit.Cliente and rest.CoreApiRest, on 127.0.0.1, answering each request
// from data it holds in memory: a fresh copy of seed.json at each start, whose dates are days from the
// start day (a number, or "days HH:mm"). Replies are {Codigo, FechaHora, Mensaje, Data}; Codigo "1" is a
// refusal, and a refused request changes nothing.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {

    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] DATES = {"Fp", "FHChIn", "FHChOut", "Fech", "FechacVenta", "FechaHora", "Fecha"};
    private static final String[] VISIT = {"Id", "PMedId", "UserId", "PvId", "Esp", "PlnPr", "FI", "FF", "Est", "EstVt",
            "FHChIn", "FHChOut", "Dia", "Semana", "Fp", "Clasif", "Horario", "OrdHor", "Tipo", "MtvId"};
    private static final String[] PROFILE = {"Id", "Nombres", "Apellidos", "CI", "Cargo", "Sexo", "UnidadNegocio", "Zona",
            "ImagenId", "VerLinea", "Linea", "LineaId", "Descuento", "PermitirVentas", "PermitirVisitas", "ColorH1", "ColorH2"};
    /** Visit states (EstVt) and types (Tipo), as the report names them. */
    private static final String[] ESTADOS = {"Asignada", "Por aprobar", "Check In", "Completada", "Cancelada", "Vencida", "No visitada"};
    private static final String[] TIPOS = {"Visita", "Venta", "Cobranza"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final LocalDate today = LocalDate.now();
    private JsonObject db;
    private int seq = 1000;
    private HttpServer server;
    private ExecutorService pool;

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in REST server at " + s.getBaseUrl());
    }

    /** Starts a server on 127.0.0.1 at the port (0: any free one) with fresh seed data. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.pool);
        s.server.createContext("/Service/api/", s::handle);
        s.server.start();
        return s;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Service/api/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private StubServer() {
        try (Reader r = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String table : db.keySet())
            if (db.get(table).isJsonArray()) for (JsonObject row : rows(table, x -> true)) dates(row);
        for (JsonObject v : rows("visits", x -> true)) {
            JsonObject medico = row("doctors", "Id", i(v, "PMedId"));
            v.addProperty("Esp", join(medico.getAsJsonArray("Esp")));
            v.addProperty("PlnPr", join(medico.getAsJsonArray("PlnPr")));
            v.addProperty("Clasif", s(medico, "Clasf"));
            v.addProperty("Est", 1);
            for (String k : new String[]{"FHChIn", "FHChOut", "Lat", "Lng", "Detalle", "Observacion"}) if (!v.has(k)) v.addProperty(k, "");
            if (!v.has("MtvId")) v.addProperty("MtvId", 0);
            if (!v.has("Entrega")) v.add("Entrega", new JsonArray());
            program(v, day(v, "Fp"));
        }
        for (JsonObject p : rows("products", x -> true)) p.addProperty("sLinD", s(row("lines", "Id", i(p, "nLinId")), "Nme"));
        for (JsonObject sale : rows("sales", x -> true))
            for (JsonElement d : sale.getAsJsonArray("DetalleUltimaVenta")) d.getAsJsonObject().add("UltimaVentaId", sale.get("UltimaVentaId"));
    }

    /** Turns a seed date (days from today, or "days HH:mm") into "yyyy-MM-ddTHH:mm:ss". */
    private void dates(JsonObject row) {
        for (String k : DATES) {
            if (!row.has(k)) continue;
            String[] p = row.get(k).getAsString().split(" ");
            LocalTime time = p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.MIDNIGHT;
            row.addProperty(k, today.plusDays(Integer.parseInt(p[0])).atTime(time).format(DT));
        }
    }

    /** Sets the day a visit is programmed for, and the fields that follow from it. */
    private void program(JsonObject v, LocalDate day) {
        v.addProperty("Fp", day.atStartOfDay().format(DT));
        v.addProperty("FI", day.atStartOfDay().format(DT));
        v.addProperty("FF", day.atTime(23, 59, 59).format(DT));
        v.addProperty("Dia", day.getDayOfWeek().getValue());
        v.addProperty("Semana", day.get(ChronoField.ALIGNED_WEEK_OF_MONTH));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/Service/api/".length());
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.equals("image/get")) {
            body = png(ex.getRequestURI().getQuery());
            type = "image/png";
        } else {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply;
            synchronized (this) {
                JsonObject before = db.deepCopy();
                try {
                    reply = answer(path, text.trim().isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject());
                } catch (RuntimeException e) {
                    db = before;
                    reply = envelope("1", e instanceof Refused ? e.getMessage() : "Solicitud no válida: " + e, null);
                }
            }
            if (reply == null) {
                status = 404;
                reply = envelope("1", "Ruta desconocida: " + path, null);
            }
            body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one request, or null for an unknown path. */
    private JsonObject answer(String path, JsonObject q) {
        switch (path) {
            case "user/login": {
                JsonArray g = q.getAsJsonArray("DatoG");
                for (JsonObject u : rows("users", x -> true))
                    if (s(u, "Login").equals(str(g.get(0))) && s(u, "Clave").equals(str(g.get(1))))
                        return ok("Bienvenido " + s(u, "Nombres"), pick(u, PROFILE));
                return envelope("1", "Usuario o contraseña incorrectos", null);
            }
            case "user/synchronize":
                return ok("Datos del usuario", userData(user(q, "UserId")));
            case "user/registerdevice": {
                JsonObject u = user(q, "UserId");
                JsonArray g = q.getAsJsonArray("DatoG");
                JsonObject d = first("devices", r -> i(r, "UserId") == i(u, "Id") && s(r, "DeviceId").equals(str(g.get(1))));
                String mensaje = d == null ? "Dispositivo registrado" : "Dispositivo actualizado";
                if (d == null) {
                    d = new JsonObject();
                    d.addProperty("UserId", i(u, "Id"));
                    d.addProperty("DeviceId", str(g.get(1)));
                    t("devices").add(d);
                }
                d.addProperty("Token", str(g.get(0)));
                d.addProperty("So", str(g.get(2)));
                return ok(mensaje, mensaje);
            }
            case "client/synchronize": {
                Set<Integer> medicos = ids(visits(user(q, "UserId")), "PMedId");
                return ok("Clientes", Arrays.asList(rows("doctors", m -> medicos.contains(i(m, "Id"))),
                        rows("invoices", f -> i(f, "Est") == 0 && medicos.contains(i(f, "CltId")))));
            }
            case "medic/synchronize": {
                Set<Integer> medicos = ids(visits(user(q, "UserId")), "PMedId");
                return ok("Médicos", rows("doctors", m -> medicos.contains(i(m, "Id"))));
            }
            case "product/synchronize":
                user(q, "UserId");
                return ok("Productos", Arrays.asList(t("products"), t("principles"), t("sheets"), t("categories"), t("lines")));
            case "product/mystock": {
                JsonObject u = user(q, "UserId");
                return ok("Stock", rows("stock", r -> i(r, "UserId") == i(u, "Id")));
            }
            case "product/stockCiudad": {
                JsonObject u = user(q, "UserId");
                return ok("Stock ciudad", Arrays.asList(rows("cityStock", r -> i(r, "CiudadId") == i(u, "CiudadId"))));
            }
            case "pointvisit/synchronize": {
                Set<Integer> puntos = ids(visits(user(q, "UserId")), "PvId");
                return ok("Puntos de visita", rows("points", p -> puntos.contains(i(p, "Id"))));
            }
            case "visit/synchronize":
            case "visit/listcomplet": {
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject v : visits(user(q, "UserId"))) res.add(pick(v, VISIT));
                return ok("Visitas", res);
            }
            case "motivos/synchronize":
                user(q, "UserId");
                return ok("Motivos", t("motives"));
            case "visit/ultimaventa": {
                Set<Integer> medicos = ids(visits(user(q, "UserId")), "PMedId");
                return ok("Últimas ventas", rows("sales", v -> medicos.contains(i(v, "PerfilMedicoId"))));
            }
            case "visit/checkin": {
                JsonArray g = q.getAsJsonArray("DatoG");
                JsonObject v = visit(g.get(0).getAsInt(), user(q, "UserId"));
                if (i(v, "EstVt") != 0) throw new Refused("No se puede hacer Check In: la visita está " + estado(v));
                v.addProperty("EstVt", 2);
                v.addProperty("FHChIn", now());
                v.addProperty("Lat", str(g.get(1)));
                v.addProperty("Lng", str(g.get(2)));
                return ok("Check In registrado", pick(v, VISIT));
            }
            case "visit/checkout": {
                JsonObject u = user(q, "UsuarioId");
                JsonObject v = visit(i(q, "VisitaId"), u);
                if (i(v, "EstVt") != 2) throw new Refused("No se puede hacer Check Out: la visita está " + estado(v));
                checkOut(u, v, q, now());
                return ok("Check Out registrado", pick(v, VISIT));
            }
            case "visit/unrealizedvisit": {
                JsonArray g = q.getAsJsonArray("DatoG");
                JsonObject v = visit(g.get(0).getAsInt(), user(q, "UserId"));
                if (i(v, "EstVt") > 2) throw new Refused("No se puede cancelar: la visita está " + estado(v));
                v.addProperty("EstVt", 4);
                v.addProperty("Lat", str(g.get(1)));
                v.addProperty("Lng", str(g.get(2)));
                v.addProperty("Detalle", str(g.get(3)));
                v.addProperty("Observacion", str(g.get(4)));
                return ok("Visita cancelada", pick(v, VISIT));
            }
            case "visit/schedule": {
                // DatoG [visitaId, "yyyy-MM-dd"]: moves the visit to that day, to be approved
                JsonArray g = q.getAsJsonArray("DatoG");
                JsonObject v = visit(g.get(0).getAsInt(), user(q, "UserId"));
                if (!Arrays.asList(0, 1, 5).contains(i(v, "EstVt"))) throw new Refused("No se puede reprogramar: la visita está " + estado(v));
                program(v, LocalDate.parse(str(g.get(1)).substring(0, 10)));
                v.addProperty("EstVt", 1);
                return ok("Visita reprogramada", pick(v, VISIT));
            }
            case "pointvisit/updatecoordinates": {
                JsonArray g = q.getAsJsonArray("DatoG");
                user(q, "UserId");
                JsonObject p = row("points", "Id", g.get(0).getAsInt());
                if (p == null) throw new Refused("Punto de visita no encontrado");
                p.add("Lat", g.get(1));
                p.add("Lng", g.get(2));
                return ok("Coordenadas registradas", p);
            }
            case "visit/registrarcobro": {
                // pays the invoice that the sale of this visit made
                user(q, "UsuarioId");
                JsonObject f = first("invoices", r -> r.has("VisitaId") && i(r, "VisitaId") == i(q, "VisitaId"));
                if (f == null) throw new Refused("La visita " + i(q, "VisitaId") + " no tiene factura de venta");
                pay(f, d(q, "Pagado"), i(q, "ClienteId"));
                return ok("Cobro registrado", "Saldo de " + s(f, "CodFct") + ": " + s(f, "Pndt"));
            }
            case "visit/synchronizeoffline": {
                JsonObject u = user(q, "UsuarioId");
                JsonArray res = new JsonArray();
                int hechas = 0;
                for (JsonElement w : list(q, "Visitas")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("VisitaId", i(w, "VisitaId"));
                    JsonObject before = db.deepCopy();
                    try {
                        upload(u, w.getAsJsonObject());
                        r.addProperty("EstadoSinc", 2);
                        r.addProperty("Excep", "");
                        hechas++;
                    } catch (Refused e) {
                        db = before;
                        r.addProperty("EstadoSinc", 3);
                        r.addProperty("Excep", e.getMessage());
                    }
                    res.add(r);
                }
                return ok(hechas + " de " + res.size() + " visitas sincronizadas", res);
            }
            case "visit/registervisitdetail": {
                JsonObject v = visit(q.get("DatoG").getAsInt(), user(q, "UserId"));
                JsonObject r = record(v);
                r.addProperty("Detalle", s(v, "Detalle"));
                r.addProperty("Observacion", s(v, "Observacion"));
                r.add("Entrega", v.get("Entrega"));
                return ok("Detalle de la visita", r);
            }
            case "visit/listfilter": {
                LocalDate day = LocalDate.parse(s(q, "DatoStr"), DMY);
                JsonArray res = new JsonArray();
                for (JsonObject v : visits(user(q, "UserId"))) {
                    if (!day(v, "Fp").equals(day)) continue;
                    JsonObject r = record(v);
                    r.addProperty("sEstado", ESTADOS[i(v, "EstVt")]);
                    r.addProperty("Tipo", TIPOS[i(v, "Tipo")]);
                    JsonArray ventas = new JsonArray();
                    for (JsonObject sale : rows("sales", x -> x.has("VisitaId") && i(x, "VisitaId") == i(v, "Id"))) {
                        JsonObject vp = new JsonObject();
                        vp.addProperty("ObservacionV", s(v, "Observacion"));
                        vp.addProperty("DetalleV", s(v, "Detalle"));
                        vp.add("Total", sale.get("Total"));
                        JsonArray lineas = new JsonArray();
                        for (JsonElement e : sale.getAsJsonArray("DetalleUltimaVenta")) {
                            JsonObject l = new JsonObject();
                            l.addProperty("Codigo", s(row("products", "Id", i(e, "ProductoId")), "Cod"));
                            l.addProperty("Cantidad", i(e, "Cantidad"));
                            l.addProperty("PrecioVentaU", d(e, "PrecioUnidad"));
                            l.addProperty("Descuento", d(e, "Descuento"));
                            l.addProperty("SubTotal", d(e, "SubTotal"));
                            lineas.add(l);
                        }
                        vp.add("VentaDetalleProductos", lineas);
                        ventas.add(vp);
                    }
                    r.add("VentaProductos", ventas);
                    res.add(r);
                }
                return ok(res.size() + " visitas", res);
            }
            case "seguimiento/guardarubicacion": {
                JsonObject u = user(q, "FuncionarioId");
                JsonObject p = new JsonObject();
                p.addProperty("SeguimientoId", ++seq);
                p.addProperty("UserId", i(u, "Id"));
                p.addProperty("Latittud", s(q, "Lat"));
                p.addProperty("Longitud", s(q, "Lng"));
                p.addProperty("Presicion", s(q, "Precision"));
                p.addProperty("Altitud", s(q, "Altitud"));
                p.addProperty("Tipo", i(q, "Tipo"));
                p.addProperty("Fecha", now());
                p.addProperty("Descripcion", s(q, "Descripcion"));
                t("tracking").add(p);
                return ok("Ubicación registrada", String.valueOf(seq));
            }
            case "seguimiento/listar": {
                JsonObject u = user(q, "UserId");
                LocalDate day = LocalDate.parse(s(q, "DatoStr"), DMY);
                // the manual points (Tipo 1) only; the tracking service's automatic ones (Tipo 0) stay stored
                return ok("Seguimiento", rows("tracking", p -> i(p, "UserId") == i(u, "Id") && day(p, "Fecha").equals(day) && i(p, "Tipo") == 1));
            }
            case "communication/get": {
                JsonObject u = user(q, "UserId");
                return ok("Mensajes", rows("messages", m -> i(m, "UserId") == i(u, "Id")));
            }
            case "communication/check": {
                JsonObject m = message(q);
                m.addProperty("EstadoLectura", 1);
                return ok("Mensaje leído", m);
            }
            case "communication/getmensaje":
                return ok("Mensaje", message(q));
            default:
                return null;
        }
    }

    /** Profile, period, tracking settings and the dashboard counted from the user's visits. */
    private JsonObject userData(JsonObject u) {
        List<JsonObject> visitas = visits(u);
        int[] n = new int[ESTADOS.length];
        for (JsonObject v : visitas) n[i(v, "EstVt")]++;
        List<JsonObject> hechas = new ArrayList<>();
        for (JsonObject v : visitas) if (i(v, "EstVt") == 3) hechas.add(v);
        int prog = visitas.size();
        JsonObject dash = new JsonObject();
        dash.addProperty("VisitasProg", prog);
        dash.addProperty("VisitasCum", n[3]);
        // Cobertura: doctors with a completed visit, of the doctors on the route; CoberturaReal leaves
        // cancelled visits out
        dash.addProperty("Cobertura", pct(ids(hechas, "PMedId").size(), ids(visitas, "PMedId").size()));
        dash.addProperty("Eficacia", pct(n[3], prog));
        dash.addProperty("CoberturaReal", pct(n[3], prog - n[4]));
        dash.addProperty("NroVisitasPorAprobar", n[1]);
        dash.addProperty("NroVisitasAsignadas", n[0]);
        dash.addProperty("NroVisitasNoVisitas", n[6]);
        dash.addProperty("NroVisitasVencidas", n[5]);
        dash.addProperty("NroVisitasCanceladas", n[4]);
        JsonObject data = db.getAsJsonObject("config").deepCopy();
        data.addProperty("PeriodoDesc", today.getMonth().getDisplayName(TextStyle.FULL, new Locale("es")) + " " + today.getYear());
        data.add("Dashboard", dash);
        data.add("Perfil", pick(u, PROFILE));
        return data;
    }

    /**
     * Closes visit v from c (a CheckOut, or one visit of the off-line upload, whose keys differ only in the
     * case of their first letter): with a motive it is not visited; otherwise it is completed with its
     * samples (lowering the user's stock), its sale or its collection.
     */
    private void checkOut(JsonObject u, JsonObject v, JsonObject c, String out) {
        int motivo = i(c, "MotivoId");
        if (motivo != 0) {
            if (row("motives", "Id", motivo) == null) throw new Refused("Motivo desconocido: " + motivo);
            v.addProperty("EstVt", 6);
            v.addProperty("MtvId", motivo);
        } else {
            v.addProperty("EstVt", 3);
            if (i(v, "Tipo") == 0) {
                for (JsonElement e : list(c, "Entrega")) {
                    int producto = i(e, "ProductoId"), cantidad = i(e, "Cantidad");
                    JsonObject s = first("stock", r -> i(r, "UserId") == i(u, "Id") && i(r, "ProdId") == producto);
                    if (s == null || i(s, "Ext") < cantidad) throw new Refused("Stock insuficiente del producto " + producto);
                    s.addProperty("Ext", i(s, "Ext") - cantidad);
                    JsonObject l = new JsonObject();
                    l.addProperty("ProductoId", producto);
                    l.addProperty("Cantidad", cantidad);
                    v.getAsJsonArray("Entrega").add(l);
                }
            } else if (i(v, "Tipo") == 1) {
                sell(u, v, obj(c, "Venta"));
            } else {
                for (JsonElement e : list(obj(c, "Cobranza"), "DetalleCobranza"))
                    pay(row("invoices", "Id", i(e, "FacturaId")), d(e, "Monto"), i(v, "PMedId"));
            }
        }
        v.addProperty("FHChOut", out);
        v.addProperty("Detalle", s(c, "Detalle"));
        v.addProperty("Observacion", s(c, "Observacion"));
    }

    /** Stores the sale of visit v and its invoice, lowering the city stock; pays what was paid at once. */
    private void sell(JsonObject u, JsonObject v, JsonObject venta) {
        if (!u.get("PermitirVentas").getAsBoolean()) throw new Refused("El usuario no tiene permiso de ventas");
        JsonArray lineas = list(venta, "DetalleProductos");
        if (lineas.size() == 0) return;
        int id = ++seq;
        double total = 0, precioLista = 0;
        JsonArray detalle = new JsonArray();
        for (JsonElement e : lineas) {
            int producto = i(e, "ProductoId"), cantidad = i(e, "Cantidad");
            JsonObject s = first("cityStock", r -> i(r, "ProductoId") == producto && i(r, "CiudadId") == i(u, "CiudadId"));
            if (s == null || i(s, "Stock") < cantidad) throw new Refused("Stock insuficiente del producto " + producto);
            s.addProperty("Stock", i(s, "Stock") - cantidad);
            JsonObject l = new JsonObject();
            l.addProperty("UltimaVentaId", id);
            l.addProperty("ProductoId", producto);
            l.addProperty("Cantidad", cantidad);
            l.addProperty("PrecioUnidad", d(e, "PrecioVentaUnidad"));
            l.addProperty("Descuento", d(e, "Descuento"));
            l.addProperty("SubTotal", d(e, "SubTotal"));
            detalle.add(l);
            total += d(e, "SubTotal");
            precioLista += cantidad * d(row("products", "Id", producto), "dPrec");
        }
        JsonObject sale = new JsonObject();
        sale.addProperty("UltimaVentaId", id);
        sale.addProperty("PerfilMedicoId", i(v, "PMedId"));
        sale.addProperty("CodigoUltimaVenta", "V-" + id);
        sale.addProperty("Total", round(total));
        sale.addProperty("FechacVenta", now());
        sale.addProperty("DescuentoTotal", round(Math.max(0, precioLista - total)));
        sale.addProperty("VisitaId", i(v, "Id"));
        sale.add("DetalleUltimaVenta", detalle);
        t("sales").add(sale);
        JsonObject f = new JsonObject();
        f.addProperty("Id", id);
        f.addProperty("CltId", i(v, "PMedId"));
        f.addProperty("CodFct", "V-" + id);
        f.addProperty("Fech", now());
        f.addProperty("Pgd", 0.0);
        f.addProperty("Pndt", round(total));
        f.addProperty("Ttl", round(total));
        f.addProperty("Est", 0);
        f.addProperty("VisitaId", i(v, "Id"));
        t("invoices").add(f);
        if (d(venta, "Pagado") > 0) pay(f, d(venta, "Pagado"), i(v, "PMedId"));
    }

    /** Pays an open invoice of the client; paid in full, it is closed (Est 1). */
    private void pay(JsonObject f, double monto, int cliente) {
        if (f == null || i(f, "CltId") != cliente || i(f, "Est") != 0) throw new Refused("Factura no encontrada o ya pagada");
        if (monto > d(f, "Pndt") + 0.005) throw new Refused("El pago excede el saldo de la factura " + s(f, "CodFct"));
        f.addProperty("Pgd", round(d(f, "Pgd") + monto));
        f.addProperty("Pndt", round(d(f, "Pndt") - monto));
        if (d(f, "Pndt") < 0.005) f.addProperty("Est", 1);
    }

    /** One visit of the off-line upload: its check-in, and its check-out when it was closed off-line too (estado 3). */
    private void upload(JsonObject u, JsonObject w) {
        JsonObject v = visit(i(w, "VisitaId"), u);
        int estado = i(v, "EstVt");
        if (estado != 0 && estado != 2) throw new Refused("La visita ya está " + estado(v));
        if (i(w, "Estado") == 3) checkOut(u, v, w, s(w, "FHChOut"));
        else v.addProperty("EstVt", 2);
        if (estado == 0) {
            v.addProperty("FHChIn", s(w, "FHChIn"));
            v.addProperty("Lat", s(w, "Lat"));
            v.addProperty("Lng", s(w, "Lng"));
        }
    }

    /** What the visit report and the visit detail share. */
    private JsonObject record(JsonObject v) {
        JsonObject r = new JsonObject();
        r.addProperty("VId", i(v, "Id"));
        r.addProperty("FHChIn", s(v, "FHChIn"));
        r.addProperty("FHChOut", s(v, "FHChOut"));
        r.addProperty("Lat", s(v, "Lat"));
        r.addProperty("Lng", s(v, "Lng"));
        r.addProperty("CumpleUb", nearPoint(v));
        r.addProperty("PerfilId", i(v, "PMedId"));
        r.addProperty("PuntoId", i(v, "PvId"));
        return r;
    }

    /** Whether the visit's check-in was made within 40 m of its point (false with no check-in or no coordinates). */
    private boolean nearPoint(JsonObject v) {
        JsonObject p = row("points", "Id", i(v, "PvId"));
        try {
            double lat = Double.parseDouble(s(v, "Lat")), lng = Double.parseDouble(s(v, "Lng"));
            double dy = (lat - Double.parseDouble(s(p, "Lat"))) * 111320;
            double dx = (lng - Double.parseDouble(s(p, "Lng"))) * 111320 * Math.cos(Math.toRadians(lat));
            return Math.hypot(dx, dy) <= 40;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private JsonObject user(JsonObject q, String key) {
        JsonObject u = row("users", "Id", i(q, key));
        if (u == null) throw new Refused("Usuario no encontrado");
        return u;
    }

    private JsonObject visit(int id, JsonObject u) {
        JsonObject v = row("visits", "Id", id);
        if (v == null || i(v, "UserId") != i(u, "Id")) throw new Refused("La visita " + id + " no existe");
        return v;
    }

    private JsonObject message(JsonObject q) {
        JsonObject u = user(q, "UserId");
        JsonObject m = row("messages", "MensajeId", q.get("DatoG").getAsInt());
        if (m == null || i(m, "UserId") != i(u, "Id")) throw new Refused("Mensaje no encontrado");
        return m;
    }

    private List<JsonObject> visits(JsonObject u) {
        return rows("visits", v -> i(v, "UserId") == i(u, "Id"));
    }

    private JsonObject ok(String mensaje, Object data) {
        return envelope("0", mensaje, data);
    }

    /** The reply; Data is a copy, so later changes do not reach a reply being written. */
    private JsonObject envelope(String codigo, String mensaje, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Codigo", codigo);
        o.addProperty("FechaHora", now());
        o.addProperty("Mensaje", mensaje);
        o.add("Data", data == null ? JsonNull.INSTANCE : gson.toJsonTree(data));
        return o;
    }

    /** A small square PNG, coloured after the query, for every image the app loads. */
    private static byte[] png(String query) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = (String.valueOf(query).hashCode() * 0x9E3779B1) | 0x404040;
        for (int x = 0; x < 32; x++)
            for (int y = 0; y < 32; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? rgb : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- data access; a key is also found with a lower-case first letter ----

    private JsonArray t(String table) {
        return db.getAsJsonArray(table);
    }

    private List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonElement e : t(table)) if (p.test(e.getAsJsonObject())) res.add(e.getAsJsonObject());
        return res;
    }

    private JsonObject first(String table, Predicate<JsonObject> p) {
        List<JsonObject> res = rows(table, p);
        return res.isEmpty() ? null : res.get(0);
    }

    private JsonObject row(String table, String key, int id) {
        return first(table, r -> i(r, key) == id);
    }

    private static Set<Integer> ids(List<JsonObject> rows, String key) {
        Set<Integer> res = new HashSet<>();
        for (JsonObject r : rows) res.add(i(r, key));
        return res;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.get(k));
        return r;
    }

    private static JsonElement m(JsonElement o, String k) {
        if (o == null || !o.isJsonObject()) return null;
        JsonElement e = o.getAsJsonObject().get(k);
        if (e == null) e = o.getAsJsonObject().get(Character.toLowerCase(k.charAt(0)) + k.substring(1));
        return e == null || e.isJsonNull() ? null : e;
    }

    private static int i(JsonElement o, String k) {
        JsonElement e = m(o, k);
        return e == null ? 0 : e.getAsInt();
    }

    private static double d(JsonElement o, String k) {
        JsonElement e = m(o, k);
        return e == null ? 0 : e.getAsDouble();
    }

    private static String s(JsonElement o, String k) {
        return str(m(o, k));
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(JsonElement o, String k) {
        JsonElement e = m(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static JsonArray list(JsonElement o, String k) {
        JsonElement e = m(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static LocalDate day(JsonObject o, String k) {
        return LocalDate.parse(s(o, k).substring(0, 10));
    }

    private static String join(JsonArray a) {
        List<String> res = new ArrayList<>();
        for (JsonElement e : a) res.add(e.getAsString());
        return String.join(", ", res);
    }

    private static String estado(JsonObject v) {
        return ESTADOS[i(v, "EstVt")].toLowerCase();
    }

    private static int pct(int part, int whole) {
        return whole <= 0 ? 0 : part * 100 / whole;
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(DT);
    }

    /** A request the API turns down (Codigo "1"); its message is the reply's Mensaje. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }
}
