// Stand-in for the maker's web API server: answers the service paths on 127.0.0.1 from the places in stubs/standin/places.tsv.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lantario.navicore.CoordinateUtils;
import com.obrinor.auth.AuthenticationManager;
import com.obrinor.commons.Constants;
import com.obrinor.commons.crypto.util.CryptoUtil;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.geojson.Polygon;
import com.obrinor.commons.geojson.utils.PolylineUtils;
import com.obrinor.service.api.ApiPaths;
import com.obrinor.turf.TurfMeasurement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okio.ByteString;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * A small HTTP server for the SDK's web clients. start() takes a free port on 127.0.0.1 and points
 * the clients' base URL setting (Constants.API_BASE_URL_PROPERTY) at it; every request but the
 * licence check must carry the sign-in stand-in's token, as access_token or in the Authorization
 * header. A service error is answered {"success":false,"code":400,...} with status 200, a wrong
 * token with status 401.
 * Places are in WGS-84 degrees, which the SDK calls SG.
 */
public class ApiServer {

    /** Request path (the longest matching prefix wins) → handler; add a path before start(). */
    public static final Map<String, HttpHandler> HANDLERS = new LinkedHashMap<>();

    /** The licence check, asked with the SDK's own key rather than a sign-in token; it always refuses. */
    public static final String LICENCE = "/license/v1/verify";

    static {
        HANDLERS.put(ApiPaths.PLACE_SEARCH, ex -> send(ex, 200, search(params(ex))));
        HANDLERS.put(ApiPaths.INPUTTIPS, ex -> send(ex, 200, search(params(ex))));
        HANDLERS.put("/geocode/v1/geo", ex -> send(ex, 200, geocode(params(ex))));
        HANDLERS.put("/geocode/v2/regeo", ex -> send(ex, 200, regeocode(params(ex))));
        HANDLERS.put("/district/v1/search", ex -> send(ex, 200, districtByKeyword(params(ex))));
        HANDLERS.put("/district/v1/searchByLocation", ex -> send(ex, 200, districtByLocation(params(ex))));
        HANDLERS.put("/directions/v1/", ex -> send(ex, 200, route(ex.getRequestURI().getPath())));
        HANDLERS.put("/directions/v1/transit/integrated", ex -> send(ex, 200, transit(params(ex))));
        HANDLERS.put("/console/configPolicy/v1/get", ex -> send(ex, 200, config(params(ex))));
        HANDLERS.put("/rectify/v1/track", ex -> send(ex, 200, roadCorrect(body(ex))));
        HANDLERS.put("/geoconv/v1", ex -> send(ex, 200, geoconv(params(ex))));
        HANDLERS.put("/offline/v2/aegis.vmap/root.json", ex -> send(ex, 200, offlineCatalogue()));
        HANDLERS.put("/offline/v2/aegis.vmap/", ApiServer::offlinePackage);
        HANDLERS.put("/log/v1/collection", ex -> send(ex, 200, logs(body(ex))));
        HANDLERS.put("/log/v1/collection/deviceinfo", ex -> send(ex, 200, deviceInfo(body(ex))));
        HANDLERS.put(LICENCE, ex -> send(ex, 200, error(403, "授权验证失败")));
    }

    public static final List<Place> PLACES = load("stubs/standin/places.tsv");

    private static HttpServer server;
    private static String token;

    public static synchronized int start() throws IOException {
        token = AuthenticationManager.getInstance(null).getAccessToken();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        for (Map.Entry<String, HttpHandler> entry : HANDLERS.entrySet()) {
            HttpHandler handler = entry.getValue();
            server.createContext(entry.getKey(), ex -> dispatch(ex, handler));
        }
        server.start();
        int port = server.getAddress().getPort();
        System.setProperty(Constants.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + port);
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(Constants.API_BASE_URL_PROPERTY);
    }

    /** Reads the body, checks the token, runs the handler; a bad argument is a 400, any other fault a 500. */
    private static void dispatch(HttpExchange ex, HttpHandler handler) throws IOException {
        try {
            ex.setAttribute("body", readAll(ex.getRequestBody()));
            String given = params(ex).get("access_token");
            if (given == null) {
                given = ex.getRequestHeaders().getFirst("Authorization");
            }
            if (!token.equals(given) && !LICENCE.equals(ex.getHttpContext().getPath())) {
                send(ex, 401, error(401, "access_token无效"));
                return;
            }
            handler.handle(ex);
        } catch (Exception e) {
            int status = e instanceof IllegalArgumentException ? 400 : 500;
            send(ex, status, error(status, String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    // ---- request and answer helpers ----

    public static String body(HttpExchange ex) {
        return new String((byte[]) ex.getAttribute("body"), StandardCharsets.UTF_8);
    }

    /** The query parameters, and those of a form body. */
    public static Map<String, String> params(HttpExchange ex) {
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body(ex), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange ex, int status, JsonElement answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        return answer;
    }

    public static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static int number(String text, int fallback) {
        return isEmpty(text) ? fallback : Integer.parseInt(text);
    }

    /** "lng,lat" → point; null when absent. */
    private static Point point(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(",");
        return Point.fromLngLat(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }

    private static String text(Point point) {
        return point.longitude() + "," + point.latitude();
    }

    private static double metres(Point from, Point to) {
        return TurfMeasurement.distance(from, to, "meters");
    }

    private static Place nearest(Point at) {
        return Collections.min(PLACES, Comparator.comparingDouble(place -> metres(at, place.point)));
    }

    // ---- search and input tips: names or types containing the keyword, nearest first ----

    static JsonObject search(Map<String, String> p) {
        String query = p.get("query");
        if (isEmpty(query)) {
            return error(400, "缺少参数query");
        }
        String keyword = query.toLowerCase(Locale.ROOT);
        String region = p.get("region");
        String tag = p.get("tag");
        Point near = point(p.get("location"));
        int radius = number(p.get("radius"), 0);
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            boolean named = place.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || place.type.toLowerCase(Locale.ROOT).contains(keyword);
            if (named && (isEmpty(tag) || place.type.contains(tag))
                    && (!"true".equals(p.get("cityLimit")) || isEmpty(region) || place.inRegion(region))
                    && (radius <= 0 || near == null || metres(near, place.point) <= radius)) {
                found.add(place);
            }
        }
        if (near != null) {
            found.sort(Comparator.comparingDouble(place -> metres(near, place.point)));
        }
        int start = Math.min(number(p.get("start"), 0), found.size());
        int end = Math.min(start + number(p.get("limit"), 10), found.size());
        JsonArray features = new JsonArray();
        for (Place place : found.subList(start, end)) {
            features.add(feature(place));
        }
        JsonObject answer = ok();
        answer.addProperty("type", "FeatureCollection");
        JsonArray queries = new JsonArray();
        queries.add(query);
        answer.add("query", queries);
        answer.addProperty("attribution", "stand-in");
        answer.addProperty("total", found.size());
        answer.add("features", features);
        return answer;
    }

    /** A place as a search feature: center and geometry as encoded polylines. */
    private static JsonObject feature(Place place) {
        String at = PolylineUtils.encode(Collections.singletonList(place.point));
        JsonObject feature = new JsonObject();
        feature.addProperty("id", "poi." + place.id);
        feature.addProperty("type", "Feature");
        JsonArray placeType = new JsonArray();
        placeType.add("poi");
        feature.add("place_type", placeType);
        feature.addProperty("text", place.name);
        feature.addProperty("place_name", place.province + place.city + place.district + place.address);
        JsonObject properties = new JsonObject();
        properties.addProperty("address", place.address);
        properties.addProperty("category", place.type);
        properties.addProperty("tel", place.tel);
        properties.addProperty("landmark", "景点".equals(place.type));
        feature.add("properties", properties);
        feature.addProperty("center", at);
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.addProperty("coordinates", at);
        feature.add("geometry", geometry);
        JsonArray context = new JsonArray();
        String[][] parts = {{"district", place.adcode, place.district},
                {"place", place.cityCode(), place.city}, {"region", place.provinceCode(), place.province}};
        for (String[] part : parts) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", part[0] + "." + part[1]);
            entry.addProperty("text", part[2]);
            context.add(entry);
        }
        feature.add("context", context);
        return feature;
    }

    // ---- geocoding: places whose name the address holds; the nearest place to a point ----

    static JsonObject geocode(Map<String, String> p) {
        String address = p.get("address");
        if (isEmpty(address)) {
            return error(400, "缺少参数address");
        }
        String region = p.get("region");
        JsonArray geocodes = new JsonArray();
        for (Place place : PLACES) {
            if ((address.contains(place.name) || place.name.contains(address))
                    && (isEmpty(region) || place.inRegion(region))) {
                JsonObject geocode = new JsonObject();
                geocode.addProperty("featureName", place.name);
                geocode.addProperty("formatAddress", place.province + place.city + place.district + place.address);
                geocode.addProperty("longitude", place.point.longitude());
                geocode.addProperty("latitude", place.point.latitude());
                geocodes.add(geocode);
            }
        }
        JsonObject answer = ok();
        answer.add("geocodes", geocodes);
        return answer;
    }

    static JsonObject regeocode(Map<String, String> p) {
        Point at = point(p.get("location"));
        if (at == null) {
            return error(400, "缺少参数location");
        }
        Place place = nearest(at);
        JsonObject component = new JsonObject();
        component.addProperty("province", place.province);
        component.addProperty("city", place.city);
        component.addProperty("district", place.district);
        component.addProperty("adcode", place.adcode);
        JsonObject answer = ok();
        answer.addProperty("formatAddress", place.province + place.city + place.district + place.name);
        answer.add("addressComponent", component);
        return answer;
    }

    // ---- districts: province (xx0000), city (xxxx00) and district codes of the places ----

    static JsonObject districtByKeyword(Map<String, String> p) {
        String keyword = p.get("keyword");
        if (isEmpty(keyword)) {
            return error(400, "缺少参数keyword");
        }
        List<String> found = new ArrayList<>();
        for (Map.Entry<String, String> region : regions().entrySet()) {
            if (region.getValue().contains(keyword)) {
                found.add(region.getKey());
            }
        }
        found.sort(Comparator.comparingInt(ApiServer::level));
        int start = Math.min(number(p.get("start"), 0), found.size());
        int end = Math.min(start + number(p.get("limit"), 10), found.size());
        JsonArray districts = new JsonArray();
        for (String adcode : found.subList(start, end)) {
            districts.add(district(adcode, number(p.get("subdistrict"), 0), "true".equals(p.get("extension"))));
        }
        JsonObject answer = ok();
        answer.add("districts", districts);
        return answer;
    }

    /** Province, city and district of the nearest place, in that order. */
    static JsonObject districtByLocation(Map<String, String> p) {
        Point at = point(p.get("location"));
        if (at == null) {
            return error(400, "缺少参数location");
        }
        Place place = nearest(at);
        JsonArray districts = new JsonArray();
        for (String adcode : new String[]{place.provinceCode(), place.cityCode(), place.adcode}) {
            districts.add(district(adcode, 0, false));
        }
        JsonObject answer = ok();
        answer.add("districts", districts);
        return answer;
    }

    /** adcode → name of every province, city and district the places lie in. */
    private static Map<String, String> regions() {
        Map<String, String> regions = new LinkedHashMap<>();
        for (Place place : PLACES) {
            regions.put(place.provinceCode(), place.province);
            regions.put(place.cityCode(), place.city);
            regions.put(place.adcode, place.district);
        }
        return regions;
    }

    private static int level(String adcode) {
        return adcode.endsWith("0000") ? 0 : adcode.endsWith("00") ? 1 : 2;
    }

    private static String prefix(String adcode) {
        return adcode.substring(0, level(adcode) == 0 ? 2 : level(adcode) == 1 ? 4 : 6);
    }

    /** A district with center and bbox of its places, its shape (the bbox) and levels of sub-districts. */
    private static JsonObject district(String adcode, int depth, boolean extension) {
        double west = 180, south = 90, east = -180, north = -90, lng = 0, lat = 0;
        int count = 0;
        for (Place place : PLACES) {
            if (place.adcode.startsWith(prefix(adcode))) {
                west = Math.min(west, place.point.longitude());
                east = Math.max(east, place.point.longitude());
                south = Math.min(south, place.point.latitude());
                north = Math.max(north, place.point.latitude());
                lng += place.point.longitude();
                lat += place.point.latitude();
                count++;
            }
        }
        JsonObject district = new JsonObject();
        district.addProperty("adcode", adcode);
        district.addProperty("name", regions().get(adcode));
        district.addProperty("level", new String[]{"province", "city", "district"}[level(adcode)]);
        district.addProperty("center", PolylineUtils.encode(Collections.singletonList(Point.fromLngLat(lng / count, lat / count))));
        Point southwest = Point.fromLngLat(west, south);
        Point northeast = Point.fromLngLat(east, north);
        district.addProperty("bbox", PolylineUtils.encode(Arrays.asList(southwest, northeast)));
        if (extension) {
            List<Point> ring = Arrays.asList(southwest, Point.fromLngLat(east, south), northeast,
                    Point.fromLngLat(west, north), southwest);
            district.add("shape", JsonParser.parseString(Polygon.fromLngLats(Collections.singletonList(ring)).toJson()));
        }
        JsonArray subDistricts = new JsonArray();
        if (depth > 0) {
            for (String child : regions().keySet()) {
                if (level(child) == level(adcode) + 1 && child.startsWith(prefix(adcode))) {
                    subDistricts.add(district(child, depth - 1, extension));
                }
            }
        }
        district.add("sub_districts", subDistricts);
        return district;
    }

    // ---- driving, walking and cycling routes: the straight legs between the given points ----

    static JsonObject route(String path) {
        String[] parts = path.substring("/directions/v1/".length()).split("/", 2);
        double speed;
        switch (parts[0]) {
            case "driving":
                speed = 50 / 3.6;
                break;
            case "cycling":
                speed = 15 / 3.6;
                break;
            case "walking":
                speed = 5 / 3.6;
                break;
            default:
                return error(400, "不支持的出行方式" + parts[0]);
        }
        List<Point> points = new ArrayList<>();
        for (String coordinate : parts.length > 1 ? parts[1].split(";") : new String[0]) {
            points.add(point(coordinate));
        }
        if (points.size() < 2) {
            return error(400, "至少需要起点和终点");
        }
        double distance = 0;
        for (int i = 1; i < points.size(); i++) {
            distance += metres(points.get(i - 1), points.get(i));
        }
        JsonObject route = new JsonObject();
        route.addProperty("distance", distance);
        route.addProperty("duration", distance / speed);
        route.addProperty("geometry", PolylineUtils.encode(points));
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject answer = ok();
        answer.add("routes", routes);
        return answer;
    }

    // ---- transit: walk to a stop, ride one line, walk on; the pair of stops with the least walking ----

    static JsonObject transit(Map<String, String> p) {
        Point origin = point(p.get("origin"));
        Point destination = point(p.get("destination"));
        if (origin == null || destination == null) {
            JsonObject answer = error(400, "缺少参数origin或destination");
            answer.addProperty("infocode", "400");
            return answer;
        }
        String city = p.get("city");
        Place board = null;
        Place alight = null;
        String line = null;
        double least = Double.MAX_VALUE;
        for (Place from : PLACES) {
            for (Place to : PLACES) {
                if (from == to || (!isEmpty(city) && !(from.inRegion(city) && to.inRegion(city)))) {
                    continue;
                }
                for (String shared : from.lines) {
                    double walk = metres(origin, from.point) + metres(to.point, destination);
                    if (!shared.isEmpty() && to.lines.contains(shared) && walk < least) {
                        least = walk;
                        board = from;
                        alight = to;
                        line = shared;
                    }
                }
            }
        }
        JsonObject answer = ok();
        answer.addProperty("infocode", "10000");
        if (board == null) {
            answer.add("route", JsonNull.INSTANCE);
            return answer;
        }
        JsonObject busline = new JsonObject();
        busline.addProperty("name", line);
        busline.addProperty("departure_stop", board.name);
        busline.addProperty("arrival_stop", alight.name);
        JsonArray buslines = new JsonArray();
        buslines.add(busline);
        JsonObject bus = new JsonObject();
        bus.add("buslines", buslines);
        JsonObject ride = new JsonObject();
        ride.add("walking", walking(origin, board.point));
        ride.add("bus", bus);
        JsonObject walkOn = new JsonObject();
        walkOn.add("walking", walking(alight.point, destination));
        JsonArray segments = new JsonArray();
        segments.add(ride);
        segments.add(walkOn);
        JsonObject transit = new JsonObject();
        transit.add("segments", segments);
        JsonArray transits = new JsonArray();
        transits.add(transit);
        JsonObject route = new JsonObject();
        route.addProperty("origin", p.get("origin"));
        route.addProperty("destination", p.get("destination"));
        route.add("transits", transits);
        answer.add("route", route);
        return answer;
    }

    private static JsonObject walking(Point from, Point to) {
        JsonObject walking = new JsonObject();
        walking.addProperty("origin", text(from));
        walking.addProperty("destination", text(to));
        return walking;
    }

    // ---- config policy of an app: logging off ----

    static JsonObject config(Map<String, String> p) {
        if (isEmpty(p.get("appName"))) {
            return error(400, "缺少参数appName");
        }
        JsonObject answer = ok();
        answer.addProperty("appName", p.get("appName"));
        answer.addProperty("isOpenLog", false);
        answer.addProperty("upLogTactics", "0000");
        answer.addProperty("writeLogTactics", "0000");
        return answer;
    }

    // ---- road correction: drop jumps faster than 60 m/s, then average each inner point with its neighbours ----

    static JsonObject roadCorrect(String body) {
        long began = System.currentTimeMillis();
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonArray locations = request.getAsJsonArray("locations");
        if (locations == null || locations.size() == 0) {
            return error(400, "缺少参数locations");
        }
        List<JsonObject> kept = new ArrayList<>();
        double original = 0;
        for (int i = 0; i < locations.size(); i++) {
            JsonObject location = locations.get(i).getAsJsonObject();
            if (i > 0) {
                original += metres(at(locations.get(i - 1).getAsJsonObject()), at(location));
            }
            if ("1".equals(string(request, "needDenoise")) && !kept.isEmpty()) {
                JsonObject last = kept.get(kept.size() - 1);
                double seconds = Math.max(1, (location.get("locatetime").getAsLong() - last.get("locatetime").getAsLong()) / 1000.0);
                if (metres(at(last), at(location)) / seconds > 60) {
                    continue;
                }
            }
            kept.add(location);
        }
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < kept.size(); i++) {
            if ("1".equals(string(request, "needMapmatch")) && i > 0 && i < kept.size() - 1) {
                Point before = at(kept.get(i - 1));
                Point here = at(kept.get(i));
                Point after = at(kept.get(i + 1));
                points.add(Point.fromLngLat((before.longitude() + here.longitude() + after.longitude()) / 3,
                        (before.latitude() + here.latitude() + after.latitude()) / 3));
            } else {
                points.add(at(kept.get(i)));
            }
        }
        JsonArray matched = new JsonArray();
        double distance = 0;
        for (int i = 0; i < points.size(); i++) {
            JsonObject location = new JsonObject();
            location.addProperty("latitude", points.get(i).latitude());
            location.addProperty("longitude", points.get(i).longitude());
            location.addProperty("locatetime", kept.get(i).get("locatetime").getAsLong());
            location.addProperty("direction", Double.parseDouble(string(kept.get(i), "direction")));
            location.addProperty("speed", Double.parseDouble(string(kept.get(i), "speed")));
            matched.add(location);
            if (i > 0) {
                distance += metres(points.get(i - 1), points.get(i));
            }
        }
        JsonObject value = new JsonObject();
        value.addProperty("distance", distance);
        value.addProperty("original_distance", original);
        value.addProperty("time", (kept.get(kept.size() - 1).get("locatetime").getAsLong()
                - kept.get(0).get("locatetime").getAsLong()) / 1000);
        value.addProperty("points", PolylineUtils.encode(points));
        value.add("locations", matched);
        value.addProperty("took", System.currentTimeMillis() - began);
        JsonObject answer = ok();
        answer.add("resultValue", value);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private static Point at(JsonObject location) {
        return Point.fromLngLat(Double.parseDouble(string(location, "longitude")),
                Double.parseDouble(string(location, "latitude")));
    }

    // ---- coordinate conversion to SG (WGS-84): from 1 CGCS2000 (the same to the centimetre), 2 GCJ-02 ----

    static JsonObject geoconv(Map<String, String> p) {
        String from = p.get("from");
        if (isEmpty(p.get("coords")) || !"5".equals(p.get("to")) || !("1".equals(from) || "2".equals(from))) {
            throw new IllegalArgumentException("coords, from (1 or 2) and to (5) are required");
        }
        JsonArray values = new JsonArray();
        for (String coordinate : p.get("coords").split(";")) {
            Point point = point(coordinate);
            double[] sg = "2".equals(from) ? CoordinateUtils.gcj02ToWgs84(point.longitude(), point.latitude())
                    : new double[]{point.longitude(), point.latitude()};
            JsonObject value = new JsonObject();
            value.addProperty("x", sg[0]);
            value.addProperty("y", sg[1]);
            values.add(value);
        }
        JsonObject answer = new JsonObject();
        answer.add("value", values);
        return answer;
    }

    // ---- offline maps: the catalogue of offline.tsv; a package's bytes come from its adcode and version ----

    /** Rows of offline.tsv; a newer package is published by raising a row's version (column 8). */
    public static final List<String[]> OFFLINE_CITIES = new ArrayList<>();

    static {
        try {
            for (String row : Files.readAllLines(Paths.get("stubs/standin/offline.tsv"), StandardCharsets.UTF_8)) {
                if (!row.startsWith("#") && !row.isEmpty()) {
                    OFFLINE_CITIES.add(row.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read offline.tsv", e);
        }
    }

    static JsonObject offlineCatalogue() {
        Map<String, JsonObject> provinces = new LinkedHashMap<>();
        for (String[] row : OFFLINE_CITIES) {
            JsonObject province = provinces.computeIfAbsent(row[0], code -> offlineEntry(row, 0));
            JsonObject city = offlineEntry(row, 4);
            city.addProperty("length", String.valueOf(offlineBytes(row).length));
            city.addProperty("version", row[8]);
            province.getAsJsonArray("citys").add(city);
        }
        JsonArray db = new JsonArray();
        provinces.values().forEach(db::add);
        JsonObject answer = ok();
        answer.add("db", db);
        return answer;
    }

    private static JsonObject offlineEntry(String[] row, int from) {
        JsonObject entry = new JsonObject();
        entry.addProperty("adcode", row[from]);
        entry.addProperty("name", row[from + 1]);
        entry.addProperty("pinyin", row[from + 2]);
        entry.addProperty("jianpin", row[from + 3]);
        if (from == 0) {
            entry.add("citys", new JsonArray());
        }
        return entry;
    }

    /** {adcode}.db: the whole package (200), or from the offset of a "range: bytes=from-" header on (206). */
    static void offlinePackage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
        for (String[] row : OFFLINE_CITIES) {
            if (name.equals(row[4] + ".db")) {
                byte[] bytes = offlineBytes(row);
                String range = ex.getRequestHeaders().getFirst("range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                if (from >= bytes.length) {
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                ex.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes, from, bytes.length - from);
                }
                return;
            }
        }
        send(ex, 404, error(404, "没有该城市的离线包"));
    }

    /** 20000 bytes, plus the adcode's last four digits, plus 1000 per version. */
    private static byte[] offlineBytes(String[] row) {
        int adcode = Integer.parseInt(row[4]);
        int version = Integer.parseInt(row[8]);
        byte[] bytes = new byte[20000 + adcode % 10000 + 1000 * version];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + adcode + version * 7);
        }
        return bytes;
    }

    // ---- log collection: a JSON array of records; device info as SM3 hex + SM4 hex under the app key ----

    static JsonObject logs(String body) {
        JsonArray records = JsonParser.parseString(body).getAsJsonArray();
        JsonObject answer = ok();
        answer.addProperty("code", "10000");
        answer.addProperty("message", "收到" + records.size() + "条日志");
        return answer;
    }

    /** The SM4 key is MD5(Key + MD5(Key)) in hex, characters 5 to 20. */
    static JsonObject deviceInfo(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String appKey = request.get("Key").getAsString();
        String enc = request.get("Enc").getAsString();
        String key = ByteString.encodeUtf8(appKey + ByteString.encodeUtf8(appKey).md5().hex()).md5().hex().substring(5, 21);
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(false, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        byte[] in = Hex.decode(enc.substring(64));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        String json;
        try {
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            length += cipher.doFinal(out, length);
            json = new String(out, 0, length, StandardCharsets.UTF_8);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("Enc解密失败");
        }
        if (!CryptoUtil.SM3Digest(json).equals(enc.substring(0, 64))) {
            throw new IllegalArgumentException("Enc校验失败");
        }
        JsonObject answer = ok();
        answer.add("device", JsonParser.parseString(json));
        return answer;
    }

    // ---- the place data ----

    /** One row of places.tsv; lines are the bus lines that stop there. */
    public static class Place {
        public final int id;
        public final String name;
        public final String type;
        public final Point point;
        public final String province;
        public final String city;
        public final String district;
        public final String adcode;
        public final String address;
        public final String tel;
        public final List<String> lines;

        Place(int id, String[] columns) {
            this.id = id;
            name = columns[0];
            type = columns[1];
            point = Point.fromLngLat(Double.parseDouble(columns[2]), Double.parseDouble(columns[3]));
            province = columns[4];
            city = columns[5];
            district = columns[6];
            adcode = columns[7];
            address = columns[8];
            tel = columns[9];
            lines = Arrays.asList(columns[10].split(","));
        }

        public String provinceCode() {
            return adcode.substring(0, 2) + "0000";
        }

        public String cityCode() {
            return adcode.substring(0, 4) + "00";
        }

        /** The region is its province, city or district, by name or adcode. */
        public boolean inRegion(String region) {
            return (province + city + district).contains(region) || adcode.equals(region)
                    || cityCode().equals(region) || provinceCode().equals(region);
        }
    }

    private static List<Place> load(String path) {
        try {
            List<Place> places = new ArrayList<>();
            for (String row : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                if (!row.startsWith("#") && !row.isEmpty()) {
                    places.add(new Place(places.size(), row.split("\t", -1)));
                }
            }
            return places;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }
}
