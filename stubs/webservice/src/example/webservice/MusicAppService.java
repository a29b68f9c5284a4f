/*
 * Stand-in for the app's SOAP web service: the .asmx service at
 * http://musicappwebservice.dev05.webservice.example/musicappservice.asmx (SOAP 1.1, namespace
 * http://webservice.example/), serving its own data from stubs/webservice/data (catalog.json and
 * the media/ files) and keeping users, favourites, ratings and history in memory.
 *
 * The app reaches it through the JVM proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort), so requests
 * carry absolute URIs: a POST to .../musicappservice.asmx is a SOAP call, a GET of any other path
 * serves the file of that path from stubs/webservice/data/media (media URLs in answers point at
 * http://musicadmin.example/).
 */
package example.webservice;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class MusicAppService {
    private static final String NS = "http://webservice.example/";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String MEDIA_URL = "http://musicadmin.example/";
    private static final Path DATA = Paths.get("stubs", "webservice", "data");

    private static MusicAppService instance;

    private final JSONObject catalog;
    private final List<JSONObject> categories = new ArrayList<>(); // sorted by preference
    private final Map<String, JSONObject> songs = new LinkedHashMap<>(); // songId -> song
    private final Map<String, String> deviceIds = new HashMap<>(); // userId -> googleDeviceId
    private final Map<String, Map<String, Double>> ratings = new HashMap<>(); // songId -> userId -> rating
    private final Map<String, Set<String>> favourites = new HashMap<>(); // userId -> songIds, in order added
    private final Map<String, Deque<String>> history = new HashMap<>(); // userId -> songIds, newest first
    private final Map<String, JSONObject> lastRequests = new HashMap<>(); // method -> its last json argument

    /** A problem with the request: answered with a soap:Client fault. */
    private static final class ClientFault extends Exception {
        private static final long serialVersionUID = 1L;

        ClientFault(String message) {
            super(message);
        }
    }

    private MusicAppService() throws IOException, JSONException {
        catalog = new JSONObject(new String(Files.readAllBytes(DATA.resolve("catalog.json")), UTF_8));
        JSONArray c = catalog.getJSONArray("categories");
        for (int i = 0; i < c.length(); i++) {
            categories.add(c.getJSONObject(i));
        }
        categories.sort(Comparator.comparingDouble(o -> o.optDouble("preference")));
        JSONArray s = catalog.getJSONArray("songs");
        for (int i = 0; i < s.length(); i++) {
            songs.put(s.getJSONObject(i).getString("songId"), s.getJSONObject(i));
        }
    }

    /**
     * Starts the server on 127.0.0.1:port once per class loader; later calls return the same instance.
     * If the port is already bound, the returned instance is not serving.
     */
    public static synchronized MusicAppService start(int port) {
        if (instance != null) {
            return instance;
        }
        try {
            MusicAppService service = new MusicAppService();
            try {
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                server.createContext("/", service::handle);
                server.start();
            } catch (BindException e) {
                // someone else (e.g. this class in another class loader) serves the port already
            }
            instance = service;
            return instance;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot start the web service stand-in", e);
        }
    }

    /** The googleDeviceId that registration stored for this user, or null. */
    public synchronized String googleDeviceId(String userId) {
        return deviceIds.get(userId);
    }

    /** The json argument of the last call of that method, or null. */
    public synchronized JSONObject lastRequest(String method) {
        return lastRequests.get(method);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.endsWith("/musicappservice.asmx")) {
                soap(ex);
            } else if ("GET".equals(method)) {
                Path file = DATA.resolve("media").resolve(path.substring(1));
                if (Files.isRegularFile(file)) {
                    String name = file.getFileName().toString();
                    String type = name.endsWith(".png") ? "image/png"
                            : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
                    send(ex, 200, type, Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", ("Not found: " + path).getBytes(UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", ("Not found: " + method + " " + path).getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private void soap(HttpExchange ex) throws IOException {
        int status = 500;
        String xml;
        try {
            xml = call(ex);
            status = 200;
        } catch (ClientFault f) {
            xml = fault("soap:Client", f.getMessage());
        } catch (Exception e) {
            xml = fault("soap:Server", String.valueOf(e));
        }
        send(ex, status, "text/xml; charset=utf-8", xml.getBytes(UTF_8));
    }

    private String call(HttpExchange ex) throws Exception {
        Element method = bodyElement(ex.getRequestBody());
        String name = method.getLocalName();
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        action = action == null ? "" : action.trim();
        if (action.length() >= 2 && action.startsWith("\"") && action.endsWith("\"")) {
            action = action.substring(1, action.length() - 1);
        }
        if (!NS.equals(method.getNamespaceURI()) || !action.equals(NS + name)) {
            throw new ClientFault("SOAPAction '" + action + "' does not name the body's method {"
                    + method.getNamespaceURI() + "}" + name);
        }
        String result;
        synchronized (this) {
            result = dispatch(name, jsonArgument(method));
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\">"
                + "<soap:Body><" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result>" + escape(result)
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }

    private static Element bodyElement(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        Element envelope;
        try {
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException e) {
            throw new ClientFault("request is not well-formed XML: " + e.getMessage());
        }
        if (!SOAP_NS.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
            throw new ClientFault("request is not a SOAP 1.1 Envelope");
        }
        for (Element e = firstElement(envelope.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
            if (SOAP_NS.equals(e.getNamespaceURI()) && "Body".equals(e.getLocalName())) {
                Element method = firstElement(e.getFirstChild());
                if (method == null) {
                    throw new ClientFault("SOAP Body is empty");
                }
                return method;
            }
        }
        throw new ClientFault("SOAP Envelope has no Body");
    }

    /** The first element among node and its following siblings, or null. */
    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static JSONObject jsonArgument(Element method) throws ClientFault {
        for (Element e = firstElement(method.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
            if ("json".equals(e.getLocalName())) {
                try {
                    return new JSONObject(e.getTextContent().trim());
                } catch (JSONException x) {
                    throw new ClientFault("json is not a readable JSON object: " + x.getMessage());
                }
            }
        }
        throw new ClientFault("missing json element in " + method.getLocalName());
    }

    private static String require(JSONObject json, String key) throws ClientFault {
        if (!json.has(key)) {
            throw new ClientFault("json lacks the key " + key);
        }
        return json.optString(key); // the bare text null reads as "null"
    }

    private String dispatch(String name, JSONObject json) throws Exception {
        lastRequests.put(name, json);
        switch (name) {
            case "wsUserRegistration": {
                String deviceId = require(json, "googleDeviceId");
                String userId = String.valueOf(deviceIds.size() + 1);
                deviceIds.put(userId, deviceId);
                return new JSONObject().put("UserId", userId).toString();
            }
            case "wsAppGetData":
                return result(new JSONArray().put(
                        new JSONObject().put("picturePath", MEDIA_URL + catalog.getString("splashPicture"))));
            case "wsAppGetAbout":
                return result(new JSONArray().put(new JSONObject().put("appAbout", catalog.getString("about"))));
            case "wsAppCategory": {
                JSONArray out = new JSONArray();
                for (JSONObject c : categories) {
                    out.put(new JSONObject().put("categoryId", c.getString("categoryId"))
                            .put("categoryName", c.getString("categoryName"))
                            .put("preference", c.getString("preference"))
                            .put("pictureId", c.getString("pictureId"))
                            .put("picturePath", MEDIA_URL + c.getString("picture")));
                }
                return result(out);
            }
            case "wsAppCategoryWiseSongList": {
                String categoryId = require(json, "categoryId");
                JSONArray out = new JSONArray();
                for (JSONObject s : songs.values()) {
                    if (s.getString("categoryId").equals(categoryId)) {
                        out.put(song(s, json).put("lyricsImagePath", MEDIA_URL + s.getString("lyricsImage"))
                                .put("Rating", average(s.getString("songId"))));
                    }
                }
                return result(out);
            }
            case "wsAppRecommendationList": {
                List<String> ids = new ArrayList<>();
                for (JSONObject s : songs.values()) {
                    if (s.optBoolean("recommended")) {
                        ids.add(s.getString("songId"));
                    }
                }
                return songList(ids, json);
            }
            case "wsUserFavouriteList":
                return songList(favourites.getOrDefault(require(json, "userId"), Set.of()), json);
            case "wsUserRecentHistory":
                return songList(history.getOrDefault(require(json, "userId"), new ArrayDeque<>()), json);
            case "wsSongGetDataForUser": {
                String userId = require(json, "userId");
                JSONObject s = songs.get(require(json, "songId"));
                JSONArray out = new JSONArray();
                if (s != null) {
                    String songId = s.getString("songId");
                    Deque<String> seen = history.computeIfAbsent(userId, k -> new ArrayDeque<>());
                    seen.remove(songId);
                    seen.addFirst(songId);
                    Double own = ratings.getOrDefault(songId, Map.of()).get(userId);
                    out.put(song(s, json).put("lyricsImagePath", MEDIA_URL + s.getString("lyricsImage"))
                            .put("rating", average(songId))
                            .put("Rating", format(own == null ? 0 : own))
                            .put("Favorite", String.valueOf(
                                    favourites.getOrDefault(userId, Set.of()).contains(songId))));
                }
                return result(out);
            }
            case "wsSongAddInFavourite": {
                String songId = require(json, "songId");
                String userId = require(json, "userId");
                boolean add = "true".equalsIgnoreCase(require(json, "flag"));
                if (!songs.containsKey(songId)) {
                    return "false";
                }
                Set<String> mine = favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
                if (add) {
                    mine.add(songId);
                } else {
                    mine.remove(songId);
                }
                return String.valueOf(mine.contains(songId));
            }
            case "wsSongAddRating": {
                String songId = require(json, "songId");
                String userId = require(json, "userId");
                double rating;
                try {
                    rating = Double.parseDouble(require(json, "rating"));
                } catch (NumberFormatException e) {
                    throw new ClientFault("rating is not a number: " + json.optString("rating"));
                }
                if (!songs.containsKey(songId)) {
                    return "false";
                }
                Map<String, Double> byUser = ratings.computeIfAbsent(songId, k -> new HashMap<>());
                if (rating > 0) {
                    byUser.put(userId, rating);
                } else {
                    byUser.remove(userId);
                }
                return "true";
            }
            default:
                throw new ClientFault("unknown method " + name);
        }
    }

    /** The keys every song answer has; songPath follows the request's bitRate (64 unless it is 128). */
    private static JSONObject song(JSONObject s, JSONObject request) throws JSONException {
        String rate = "128".equals(request.optString("bitRate")) ? "128" : "64";
        return new JSONObject().put("songId", s.getString("songId"))
                .put("songName", s.getString("songName"))
                .put("artistName", s.getString("artistName"))
                .put("picturePath", MEDIA_URL + s.getString("picture"))
                .put("songPath", MEDIA_URL + "Songs/" + rate + "/" + s.getString("audio"))
                .put("ringtonePath", MEDIA_URL + s.getString("ringtone"));
    }

    /** The songs of these ids as the list methods show them (lowercase "rating": the average). */
    private String songList(Iterable<String> ids, JSONObject request) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            JSONObject s = songs.get(id);
            if (s != null) {
                out.put(song(s, request).put("rating", average(id)));
            }
        }
        return result(out);
    }

    private String average(String songId) {
        Map<String, Double> byUser = ratings.getOrDefault(songId, Map.of());
        double sum = 0;
        for (double r : byUser.values()) {
            sum += r;
        }
        return format(byUser.isEmpty() ? 0 : sum / byUser.size());
    }

    /** A plain decimal with at most two places: "3.5", "4", "0". */
    private static String format(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String result(JSONArray rows) throws JSONException {
        return new JSONObject().put("Result", rows).toString();
    }

    private static String fault(String code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
