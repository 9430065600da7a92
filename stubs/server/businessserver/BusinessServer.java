// Stand-in for the game's business server (a server, not rebuilt): on loopback it answers the init
// config, the lucky-draw config and draws from stubs/server/business-server.json, and keeps the
// balance that type-1 rewards raise.
package businessserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BusinessServer {
    private final HttpServer server;
    private final JSONObject data;
    private BigDecimal balance = BigDecimal.ZERO;

    /** Port 0 takes a free one; a mediation that is not null replaces the data file's. */
    public BusinessServer(int port, Integer mediation) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/business-server.json")), "UTF-8"));
        if (mediation != null) {
            data.getJSONObject("init").put("mediation", mediation);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(exchange.getRequestBody(), JSONObject.class);
        Object reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/xigua/init/v1":
                reply = data.getJSONObject("init");
                break;
            case "/dtbsf/configs/v3":
                reply = new JSONObject().fluentPut("rewards", data.getJSONArray("rewards"));
                break;
            case "/xigua/receive/v1":
                reply = draw(request.getIntValue("rewardCount"));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = JSON.toJSONBytes(new JSONObject().fluentPut("code", 0).fluentPut("msg", "ok").fluentPut("data", reply));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The rewardCount-th draw takes the rewards in turn. */
    private synchronized JSONObject draw(int rewardCount) {
        JSONArray rewards = data.getJSONArray("rewards");
        JSONObject reward = (JSONObject) rewards.getJSONObject((rewardCount - 1) % rewards.size()).clone();
        if (reward.getIntValue("rewardType") == 1) {
            balance = balance.add(reward.getBigDecimal("rewardValue"));
        }
        return reward.fluentPut("balance", balance.toPlainString());
    }
}
