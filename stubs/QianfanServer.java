import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the chat model's cloud, for the Qianfan SDK pointed at it by QIANFAN_BASE_URL.
 * Run as: java stubs/QianfanServer.java PORT (listens on 127.0.0.1 only).
 * GET /oauth/2.0/token issues an access token; POST /rpc/2.0/ai_custom/v1/wenxinworkshop/chat/...
 * reads the sum after the last "：" of the last message, computes it and answers it as the JSON the
 * prompt asks for, in a ```json fence; with no sum in the text it answers a sentence and no JSON.
 */
public class QianfanServer {

    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        // Any request gets a new token here, whatever credentials it carries, while Baidu's token
        // endpoint checks the client id and secret.
        server.createContext("/oauth/2.0/token", exchange -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            send(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000}");
        });
        server.createContext("/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/", exchange -> {
            Matcher token = Pattern.compile("access_token=([^&]+)").matcher(exchange.getRequestURI().getQuery());
            if (!token.find() || !tokens.contains(token.group(1))) {
                send(exchange, "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher content = Pattern.compile("\"content\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
            String prompt = "";
            while (content.find()) {
                // the SDK's Gson escapes characters such as '='
                prompt = Pattern.compile("\\\\u(\\p{XDigit}{4})").matcher(content.group(1))
                        .replaceAll(u -> String.valueOf((char) Integer.parseInt(u.group(1), 16)));
            }
            // The reply has only id, object, created and result, while the real service also
            // returns fields such as usage.
            send(exchange, "{\"id\":\"as-" + UUID.randomUUID() + "\",\"object\":\"chat.completion\",\"created\":"
                    + System.currentTimeMillis() / 1000 + ",\"result\":\"" + escape(answer(prompt)) + "\"}");
        });
        server.start();
    }

    /** The chat model's reply to a prompt. */
    static String answer(String prompt) {
        // A real model writes its own reply. This one reads only the text after the last "：",
        // computes it, and gives a fixed sentence when it finds no sum.
        String text = prompt.substring(prompt.lastIndexOf('：') + 1)
                .replace("乘以", "*").replace("除以", "/").replace("乘", "*").replace("除", "/")
                .replace("加", "+").replace("减", "-").replace("×", "*").replace("÷", "/");
        List<String> tokens = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d+(?:\\.\\d+)?|[-+*/]").matcher(text.replaceAll("[^\\d.+\\-*/]", ""));
        while (matcher.find()) {
            tokens.add(matcher.group());
        }
        // A sum is number (operator number)+, nothing else.
        boolean sum = tokens.size() >= 3 && tokens.size() % 2 == 1;
        for (int i = 0; sum && i < tokens.size(); i++) {
            sum = Character.isDigit(tokens.get(i).charAt(0)) == (i % 2 == 0);
        }
        if (!sum) {
            return "抱歉，我没有在这段话里找到可以计算的算式。";
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal term = new BigDecimal(tokens.get(0));
        String sign = "+";
        try {
            for (int i = 1; i < tokens.size(); i += 2) {
                BigDecimal next = new BigDecimal(tokens.get(i + 1));
                switch (tokens.get(i)) {
                    case "*": term = term.multiply(next); break;
                    case "/": term = term.divide(next, MathContext.DECIMAL64); break;
                    default:
                        total = sign.equals("+") ? total.add(term) : total.subtract(term);
                        sign = tokens.get(i);
                        term = next;
                }
            }
        } catch (ArithmeticException e) {
            return "除数不能为零，这个算式无法计算。";
        }
        total = sign.equals("+") ? total.add(term) : total.subtract(term);
        return "```json\n{\"input\":\"" + String.join("", tokens) + "\",\"result\":\""
                + total.stripTrailingZeros().toPlainString() + "\"}\n```";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
