/*
 * A loopback HTTP server that answers a few v1 calls from in-memory maps loaded once from a JSON
 * file; follow and unfollow change those maps. handle holds the server's lock while it builds each
 * answer, and any JSON error becomes a 500 APIError.
 */
package instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Instagram's v1 API, which can't be reached here: a small HTTP server over the
 * state read from a data file (the signed-in account and its access token, the users with their
 * private flags, whom each follows, and the photos). It answers the calls the app makes:
 * GET users/self, users/self/followed-by, users/self/follows (in pages), users/{id}/media/recent,
 * and POST users/{id}/relationship. Follow and unfollow change the state, so a later reload sees
 * them. The state lives in memory; the file is not written back.
 */
public class InstagramServer implements HttpHandler {
	/**
	 * Two users per page, far fewer than Instagram's pages hold, so even the short lists in the
	 * test data come back in several pages that the client follows by next_url.
	 */
	static final int PAGE_SIZE = 2;

	final HttpServer server;
	final String self;
	final String token;
	/** Users by id: id, username, full_name, profile_picture, private, media. */
	public final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** Whom each user follows, by id. */
	public final Map<String, LinkedHashSet<String>> follows = new HashMap<>();

	public InstagramServer(String dataFile, int port) throws IOException, JSONException {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)),
				StandardCharsets.UTF_8));
		self = data.getString("self");
		token = data.getString("access_token");
		JSONArray list = data.getJSONArray("users");
		for (int i = 0; i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getString("id"), user);
			LinkedHashSet<String> followed = new LinkedHashSet<>();
			JSONArray ids = user.optJSONArray("follows");
			for (int j = 0; ids != null && j < ids.length(); j++) {
				followed.add(ids.getString(j));
			}
			follows.put(user.getString("id"), followed);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The API's address, for the app's instagram.api setting. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/v1";
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JSONObject answer;
		int status;
		try {
			synchronized (this) {
				answer = answer(exchange);
			}
			status = answer.getJSONObject("meta").getInt("code");
		} catch (JSONException e) {
			answer = error(500, "APIError", e.getMessage());
			status = 500;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	JSONObject answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getRawPath().substring("/v1".length());
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if (exchange.getRequestMethod().equals("POST")) {
			try (InputStream in = exchange.getRequestBody()) {
				params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
			}
		}
		if (params.get("access_token") == null) {
			return error(400, "OAuthParameterException", "Missing client_id or access_token URL parameter.");
		}
		if (!params.get("access_token").equals(token)) {
			return error(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
		}

		String[] parts = path.split("/");
		// parts: "", "users", id, then the rest.
		if (parts.length < 3 || !parts[1].equals("users")) {
			return error(404, "APINotFoundError", "invalid path");
		}
		String id = parts[2].equals("self") ? self : parts[2];
		if (!users.containsKey(id)) {
			return error(400, "APINotFoundError", "this user does not exist");
		}
		String rest = String.join("/", Arrays.copyOfRange(parts, 3, parts.length));
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v1" + path;

		if (rest.isEmpty()) {
			return ok(profile(id));
		} else if (rest.equals("followed-by")) {
			return page(followedBy(id), params.get("cursor"), base);
		} else if (rest.equals("follows")) {
			return page(new ArrayList<>(follows.get(id)), params.get("cursor"), base);
		} else if (rest.equals("media/recent")) {
			return ok(recentMedia(id, params.get("count")));
		} else if (rest.equals("relationship") && exchange.getRequestMethod().equals("POST")) {
			return relationship(id, params.get("action"));
		}
		return error(404, "APINotFoundError", "invalid path");
	}

	/** Who follows the user, in the data file's order. */
	List<String> followedBy(String id) {
		List<String> ids = new ArrayList<>();
		for (String other : users.keySet()) {
			if (follows.get(other).contains(id)) {
				ids.add(other);
			}
		}
		return ids;
	}

	JSONObject profile(String id) throws JSONException {
		JSONArray media = users.get(id).optJSONArray("media");
		return user(id).put("counts", new JSONObject()
				.put("media", media == null ? 0 : media.length())
				.put("follows", follows.get(id).size())
				.put("followed_by", followedBy(id).size()));
	}

	JSONObject user(String id) throws JSONException {
		JSONObject user = users.get(id);
		return new JSONObject().put("id", id)
				.put("username", user.getString("username"))
				.put("full_name", user.getString("full_name"))
				.put("profile_picture", user.getString("profile_picture"));
	}

	/** One page of users, from the cursor on, with the next page's URL while more remain. */
	JSONObject page(List<String> ids, String cursor, String base) throws JSONException {
		int from = cursor == null ? 0 : Integer.parseInt(cursor);
		int to = Math.min(from + PAGE_SIZE, ids.size());
		JSONArray data = new JSONArray();
		for (int i = from; i < to; i++) {
			data.put(user(ids.get(i)));
		}
		JSONObject pagination = new JSONObject();
		if (to < ids.size()) {
			pagination.put("next_url", base + "?cursor=" + to);
		}
		return ok(data).put("pagination", pagination);
	}

	/** The newest photos first, at most count of them. */
	JSONArray recentMedia(String id, String count) throws JSONException {
		List<JSONObject> photos = new ArrayList<>();
		JSONArray media = users.get(id).optJSONArray("media");
		for (int i = 0; media != null && i < media.length(); i++) {
			photos.add(media.getJSONObject(i));
		}
		photos.sort((a, b) -> Long.compare(b.optLong("created_time"), a.optLong("created_time")));
		int limit = count == null || count.isEmpty() ? photos.size() : Integer.parseInt(count);
		JSONArray data = new JSONArray();
		for (JSONObject photo : photos.subList(0, Math.min(limit, photos.size()))) {
			data.put(new JSONObject().put("id", photo.getString("id"))
					.put("images", new JSONObject().put("thumbnail",
							new JSONObject().put("url", photo.getString("thumbnail")))));
		}
		return data;
	}

	/** Follow: a private user not yet followed answers "requested", anyone else is followed. */
	JSONObject relationship(String id, String action) throws JSONException {
		String outgoing;
		if ("follow".equals(action)) {
			// A follow of a private user is answered "requested" but nothing is stored, so that
			// user never becomes followed here; Instagram instead keeps the pending request until
			// the user answers it.
			if (users.get(id).optBoolean("private") && !follows.get(self).contains(id)) {
				outgoing = "requested";
			} else {
				follows.get(self).add(id);
				outgoing = "follows";
			}
		} else if ("unfollow".equals(action)) {
			follows.get(self).remove(id);
			outgoing = "none";
		} else {
			return error(400, "APIInvalidParametersError", "Please specify a valid action");
		}
		return ok(new JSONObject().put("outgoing_status", outgoing));
	}

	static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("data", data);
	}

	static JSONObject error(int code, String type, String message) {
		try {
			return new JSONObject().put("meta", new JSONObject().put("code", code)
					.put("error_type", type).put("error_message", message));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int at = pair.indexOf('=');
				String key = at < 0 ? pair : pair.substring(0, at);
				String value = at < 0 ? "" : pair.substring(at + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Starts the server: java instagram.InstagramServer DATA_FILE PORT */
	public static void main(String[] args) throws Exception {
		InstagramServer server = new InstagramServer(args[0], Integer.parseInt(args[1]));
		server.start();
		System.out.println("Instagram API stand-in at " + server.url() + " (token in " + args[0] + ")");
	}
}
