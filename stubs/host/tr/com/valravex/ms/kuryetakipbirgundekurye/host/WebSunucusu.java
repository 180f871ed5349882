// Stand-in for the company's web server, which can't be had here: a small HTTP server on this
// machine, on the JDK's own HTTP server, that answers the app's pages from the data file beside it
// (sunucu_veri.txt). Every page answers plain text, lines separated by "\r\n", fields by "|".
package tr.com.valravex.ms.kuryetakipbirgundekurye.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebSunucusu {
    public static final Path VERI = Paths.get("stubs/host/tr/com/valravex/ms/kuryetakipbirgundekurye/host/sunucu_veri.txt");

    /** Each coordinate that setKoordinat.asp received, as "uid|enlem|boylam". */
    public final List<String> koordinatlar = new CopyOnWriteArrayList<>();

    private final Path veri;
    private final HttpServer server;

    /** Serves on 127.0.0.1 at the port; the data file is read anew for each request. */
    public WebSunucusu(Path veri, int port) throws IOException {
        this.veri = veri;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::cevapla);
        server.start();
    }

    public void durdur() {
        server.stop(0);
    }

    private void cevapla(HttpExchange istek) throws IOException {
        String yol = istek.getRequestURI().getPath();
        String sayfa = yol.substring(yol.lastIndexOf('/') + 1);
        Map<String, String> p = new HashMap<>();
        String sorgu = istek.getRequestURI().getRawQuery();
        for (String parca : sorgu == null ? new String[0] : sorgu.split("&")) {
            String[] ad_deger = parca.split("=", 2);
            p.put(URLDecoder.decode(ad_deger[0], StandardCharsets.UTF_8), ad_deger.length > 1 ? URLDecoder.decode(ad_deger[1], StandardCharsets.UTF_8) : "");
        }
        List<String[]> kayitlar = new ArrayList<>();
        for (String satir : Files.readAllLines(veri, StandardCharsets.UTF_8)) {
            if (!satir.isEmpty() && !satir.startsWith("#")) {
                kayitlar.add(satir.split("\\|", -1));
            }
        }

        StringBuilder cevap = new StringBuilder();
        int durum = 200;
        switch (sayfa) {
            case "getMainConfig.asp":
                satirlar(kayitlar, cevap, 1, "config");
                break;
            case "getLogin.asp":
                for (String[] k : kayitlar) {
                    if (k[0].equals("kullanici") && k[1].equals(p.get("username")) && k[2].equals(p.get("sifre"))) {
                        cevap.append(String.join("|", Arrays.copyOfRange(k, 3, k.length))).append("\r\n");
                        satirlar(kayitlar, cevap, 2, "takip", k[1]);
                    }
                }
                break;
            case "getKuryeIsListesi.asp":
                satirlar(kayitlar, cevap, 2, "is", p.get("uid"));
                break;
            case "setKoordinat.asp":
                koordinatlar.add(p.get("uid") + "|" + p.get("enlem") + "|" + p.get("boylam"));
                System.out.println("setKoordinat.asp: uid=" + p.get("uid") + " enlem=" + p.get("enlem") + " boylam=" + p.get("boylam"));
                cevap.append("OK");
                break;
            default:
                durum = 404;
        }

        byte[] govde = cevap.toString().getBytes(StandardCharsets.UTF_8);
        istek.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        istek.sendResponseHeaders(durum, govde.length == 0 ? -1 : govde.length);
        try (OutputStream cikis = istek.getResponseBody()) {
            cikis.write(govde);
        }
    }

    /** Appends, from field "atla" on, each record of the kind whose key fields match. */
    private static void satirlar(List<String[]> kayitlar, StringBuilder cevap, int atla, String tur, String... anahtar) {
        for (String[] k : kayitlar) {
            if (k[0].equals(tur) && (anahtar.length == 0 || k[1].equals(anahtar[0]))) {
                cevap.append(String.join("|", Arrays.copyOfRange(k, atla, k.length))).append("\r\n");
            }
        }
    }
}
