/*
 * Stand-in for the school web service (each school's own server, which can't be had here). An https
 * server on 127.0.0.1:443 that answers the four pages the app asks for, from a data file:
 *   escola|<cnpj digits>|<school name>|<link host>
 *   aluno|<matricula>|<senha>|<student name>
 *   menu|<descricao>|<link>|<tag>|<status>|<icon>
 * Lines starting with # are comments. The tokens that the app sends are recorded per student.
 * Its key pair comes from -Dwebservice.keystore (PKCS12) with -Dwebservice.password.
 */
package schoolservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolWebService {

    public final HttpsServer server;
    private final Map<String, String[]> schools = new HashMap<>();
    private final Map<String, String[]> students = new HashMap<>();
    private final List<String[]> menu = new ArrayList<>();
    /** matricula -> {token, cpf}, as the app last sent them. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        start(args[0]);
        System.out.println("School web service stand-in on https://127.0.0.1:443 with " + args[0]);
    }

    public static SchoolWebService start(String dataFile) throws Exception {
        return new SchoolWebService(dataFile);
    }

    private SchoolWebService(String dataFile) throws Exception {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "escola": schools.put(f[1], new String[]{f[2], f[3]}); break;
                case "aluno": students.put(f[1], new String[]{f[2], f[3]}); break;
                case "menu": menu.add(Arrays.copyOfRange(f, 1, f.length)); break;
                default: throw new IllegalArgumentException("Unknown line in " + dataFile + ": " + line);
            }
        }
        char[] password = System.getProperty("webservice.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("webservice.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/webservice/wsescola.php", answer(q -> {
            String[] school = schools.get(q.getOrDefault("ID", ""));
            return school == null ? "[{\"status\":\"0\",\"escola\":\"\",\"link\":\"\"}]"
                    : "[{\"status\":\"1\",\"escola\":" + json(school[0]) + ",\"link\":" + json(school[1]) + "}]";
        }));
        server.createContext("/webservice/wscheck_senha.php", answer(q -> {
            String[] student = students.get(q.getOrDefault("MATRICULA", ""));
            boolean right = student != null && student[0].equals(q.get("SENHA"));
            return "[{\"tag\":\"" + (right ? "1" : "0") + "\",\"nome\":" + json(right ? student[1] : "") + "}]";
        }));
        server.createContext("/webservice/wstoken.php", answer(q -> {
            String matricula = q.getOrDefault("MATRICULA", ""), token = q.getOrDefault("TOKEN", "");
            if (!students.containsKey(matricula) || token.isEmpty()) {
                return "[{\"tag\":\"0\"}]";
            }
            tokens.put(matricula, new String[]{token, q.getOrDefault("CPF", "")});
            System.out.println("School web service stand-in: token " + token + " recorded for " + matricula);
            return "[{\"tag\":\"1\"}]";
        }));
        server.createContext("/webservice/wsmenu.php", answer(q -> {
            StringBuilder dados = new StringBuilder();
            for (String[] entry : menu) {
                dados.append(dados.length() == 0 ? "" : ",").append("{\"descricao\":").append(json(entry[0]))
                        .append(",\"link\":").append(json(entry[1])).append(",\"tag\":").append(json(entry[2]))
                        .append(",\"status\":").append(json(entry[3])).append(",\"icon\":").append(json(entry[4]))
                        .append("}");
            }
            return "{\"dados\":[" + dados + "]}";
        }));
        server.start();
    }

    /** The {token, cpf} that the app last sent for this student, or null. */
    public String[] tokenOf(String matricula) {
        return tokens.get(matricula);
    }

    public void stop() {
        server.stop(0);
    }

    private interface Page {
        String body(Map<String, String> query);
    }

    private static HttpHandler answer(Page page) {
        return exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            send(exchange, page.body(query));
        };
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String json(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
